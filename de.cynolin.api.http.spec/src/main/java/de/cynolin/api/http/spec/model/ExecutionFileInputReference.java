/*
 * Points to uploaded content by content_key and gives the filename to use with it, as the value of
 * a file input.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

/**
 * A reference to uploaded content, given as the value of a file input of an execution.
 */
@JsonTypeName("ExecutionFileInputReference")
public class ExecutionFileInputReference {

    /**
     * Key identifying the content; it is independent of filename, which this class neither derives
     * nor checks.
     */
    private String contentKey;

    private String filename;

    public ExecutionFileInputReference contentKey(String contentKey) {
        this.contentKey = contentKey;
        return this;
    }

    /**
     * Get contentKey
     * 
     * @return contentKey
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("content_key")
    public String getContentKey() {
        return contentKey;
    }

    @JsonProperty("content_key")
    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    /**
     * Fluent setter that returns this, so both fields can be set as new
     * ExecutionFileInputReference().contentKey(key).filename(name).
     */
    public ExecutionFileInputReference filename(String filename) {
        this.filename = filename;
        return this;
    }

    /**
     * Get filename
     * 
     * @return filename
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("filename")
    public String getFilename() {
        return filename;
    }

    @JsonProperty("filename")
    public void setFilename(String filename) {
        this.filename = filename;
    }
}
