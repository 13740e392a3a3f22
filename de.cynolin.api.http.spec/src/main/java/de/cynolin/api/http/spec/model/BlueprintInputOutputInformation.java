package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

/**
 * One input or output of a blueprint. "required" is set for inputs only and is omitted from the
 * JSON output when null, as it is for outputs.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeName("BlueprintInputOutputInformation")
public class BlueprintInputOutputInformation {

    private String id;

    private BlueprintInputOutputType type;

    private Boolean required;

    public BlueprintInputOutputInformation id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get id
     * 
     * @return id
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public BlueprintInputOutputInformation type(BlueprintInputOutputType type) {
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
    public BlueprintInputOutputType getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(BlueprintInputOutputType type) {
        this.type = type;
    }

    public BlueprintInputOutputInformation required(Boolean required) {
        this.required = required;
        return this;
    }

    /**
     * Get required
     * 
     * @return required
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("required")
    public Boolean getRequired() {
        return required;
    }

    @JsonProperty("required")
    public void setRequired(Boolean required) {
        this.required = required;
    }
}
