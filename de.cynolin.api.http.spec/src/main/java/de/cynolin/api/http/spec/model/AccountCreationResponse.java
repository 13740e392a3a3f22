/*
 * Holds the id of a newly created account together with its authentication token, written to and
 * read from JSON as account_id and auth_token.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

/**
 * The result of creating an account: its id and the token to authenticate with.
 */
@JsonTypeName("AccountCreationResponse")
public class AccountCreationResponse {

    private String accountId;

    /**
     * Token for the Authorization bearer header; it stays null until authToken or setAuthToken is
     * called.
     */
    private String authToken;

    public AccountCreationResponse accountId(String accountId) {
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
     * Returns this, so a response can be built as new
     * AccountCreationResponse().accountId(id).authToken(token).
     */
    public AccountCreationResponse authToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    /**
     * Get authToken
     * 
     * @return authToken
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("auth_token")
    public String getAuthToken() {
        return authToken;
    }

    @JsonProperty("auth_token")
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
