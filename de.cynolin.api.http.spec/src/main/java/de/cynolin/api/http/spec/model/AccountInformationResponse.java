/*
 * Describes one account for JSON output: its id, its contact email, and its access levels as a map
 * from context id to level value, under account_id, contact_email and access_levels.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The information about an account, including its access levels.
 */
@JsonTypeName("AccountInformationResponse")
public class AccountInformationResponse {

    private String accountId;

    /**
     * Starts as an empty map, so a response built without access levels serializes as an empty
     * object rather than null. Both setters replace the reference instead of copying entries, so
     * later changes to the passed map show through.
     */
    private Map<String, String> accessLevels = new HashMap<>();

    private String contactEmail;

    public AccountInformationResponse accountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    /**
     * Get accountId
     * 
     * @return accountId
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("account_id")
    public String getAccountId() {
        return accountId;
    }

    @JsonProperty("account_id")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Passing null here leaves access_levels null, overriding the empty default.
     */
    public AccountInformationResponse accessLevels(Map<String, String> accessLevels) {
        this.accessLevels = accessLevels;
        return this;
    }

    /**
     * Get accessLevels
     * 
     * @return accessLevels
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("access_levels")
    public Map<String, String> getAccessLevels() {
        return accessLevels;
    }

    @JsonProperty("access_levels")
    public void setAccessLevels(Map<String, String> accessLevels) {
        this.accessLevels = accessLevels;
    }

    public AccountInformationResponse contactEmail(String contactEmail) {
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
