/*
 * Error response body with a type URI, an HTTP status code and a human-readable detail text,
 * written as the JSON properties type, status and detail.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.net.URI;

/**
 * An error response body in the RFC 9457 problem details format.
 */
@JsonTypeName("Error")
public class Error {

    private URI type;

    /**
     * Boxed Integer, so an unset status stays null instead of becoming 0.
     */
    private Integer status;

    private String detail;

    /**
     * The fluent setters return this, so an error can be assembled in one expression such as new
     * Error().type(uri).status(404).detail(text).
     */
    public Error type(URI type) {
        this.type = type;
        return this;
    }

    /**
     * Get type
     * 
     * @return type
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("type")
    public URI getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(URI type) {
        this.type = type;
    }

    public Error status(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Get status
     * 
     * @return status
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("status")
    public Integer getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Error detail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Get detail
     * 
     * @return detail
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("detail")
    public String getDetail() {
        return detail;
    }

    @JsonProperty("detail")
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
