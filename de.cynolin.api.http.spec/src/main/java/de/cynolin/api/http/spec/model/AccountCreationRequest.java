/*
 * Carries the account id requested for a new account; Jackson reads and writes it as the JSON
 * property account_id through the annotated getter and setter.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

/**
 * A request to create a new account.
 */
@JsonTypeName("AccountCreationRequest")
public class AccountCreationRequest {

    private String accountId;

    /**
     * Fluent setter that returns this so calls can be chained; setAccountId makes the same
     * assignment for Jackson and bean-style callers.
     */
    public AccountCreationRequest accountId(String accountId) {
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
}
