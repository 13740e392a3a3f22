/*
 * Carries the account fields a client may change, here only the contact email under contact_email;
 * a null value leaves the stored value as it is.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

/**
 * The account properties the account holder may change.
 */
@JsonTypeName("EditableAccountInformation")
public class EditableAccountInformation {

    private String contactEmail;

    /**
     * Fluent setter that returns this for chaining.
     */
    public EditableAccountInformation contactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
        return this;
    }

    /**
     * Get contactEmail
     * 
     * @return contactEmail
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("contact_email")
    public String getContactEmail() {
        return contactEmail;
    }

    @JsonProperty("contact_email")
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }
}
