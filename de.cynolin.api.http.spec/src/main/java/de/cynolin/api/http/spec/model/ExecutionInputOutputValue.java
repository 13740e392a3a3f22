/*
 * Holds a single input or output value as seven nullable fields for string, boolean, integer and
 * float data. The boolean, integer and float kinds each have a typed field and a separate string
 * field. Each field has a getter and setter annotated with the same snake_case JSON name, plus a
 * fluent method that sets it and returns this. No field has a default and no rule decides which
 * fields are filled, so an instance can hold none, one or several at once. ExecutionInputOffer
 * keeps instances of this class in its "values" map, and ExecutionInputOutputDatum repeats these
 * seven fields under the same JSON names.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * A union of all possible input or output value fields.
 */
@JsonTypeName("ExecutionInputOutputValue")

public class ExecutionInputOutputValue {

    /**
     * Null unless set; the same holds for every field of this class.
     */
    private String stringVal;

    /**
     * Boxed Boolean, so an unset value is null rather than false.
     */
    private Boolean boolVal;

    /**
     * Stored apart from boolVal; neither is derived from or checked against the other.
     */
    private String boolStr;

    /**
     * Long, so whole numbers across the full 64-bit range fit.
     */
    private Long intVal;

    /**
     * Kept alongside intVal without parsing; "5" here and 6 in intVal can coexist.
     */
    private String intStr;

    /**
     * Double; equals goes through Double.equals, so NaN equals NaN and 0.0 is not equal to -0.0.
     */
    private Double floatVal;

    /**
     * Plain text kept beside floatVal; the two are never compared.
     */
    private String floatStr;

    /**
     * Get stringVal
     * 
     * @return stringVal
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("string_val")
    public String getStringVal() {
        return stringVal;
    }

    /**
     * Sets the field and returns this, so a value can be built in one chain, e.g. new
     * ExecutionInputOutputValue().stringVal("x").
     */
    public ExecutionInputOutputValue stringVal(String stringVal) {
        this.stringVal = stringVal;
        return this;
    }

    /**
     * The setter carries the getter's JSON name, keeping one property name for both reading and
     * writing.
     */
    @JsonProperty("string_val")
    public void setStringVal(String stringVal) {
        this.stringVal = stringVal;
    }

    /**
     * Get boolVal
     * 
     * @return boolVal
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("bool_val")
    public Boolean getBoolVal() {
        return boolVal;
    }

    public ExecutionInputOutputValue boolVal(Boolean boolVal) {
        this.boolVal = boolVal;
        return this;
    }

    @JsonProperty("bool_val")
    public void setBoolVal(Boolean boolVal) {
        this.boolVal = boolVal;
    }

    /**
     * Get boolStr
     * 
     * @return boolStr
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("bool_str")
    public String getBoolStr() {
        return boolStr;
    }

    public ExecutionInputOutputValue boolStr(String boolStr) {
        this.boolStr = boolStr;
        return this;
    }

    @JsonProperty("bool_str")
    public void setBoolStr(String boolStr) {
        this.boolStr = boolStr;
    }

    /**
     * Get intVal
     * 
     * @return intVal
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("int_val")
    public Long getIntVal() {
        return intVal;
    }

    public ExecutionInputOutputValue intVal(Long intVal) {
        this.intVal = intVal;
        return this;
    }

    @JsonProperty("int_val")
    public void setIntVal(Long intVal) {
        this.intVal = intVal;
    }

    /**
     * Get intStr
     * 
     * @return intStr
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("int_str")
    public String getIntStr() {
        return intStr;
    }

    public ExecutionInputOutputValue intStr(String intStr) {
        this.intStr = intStr;
        return this;
    }

    @JsonProperty("int_str")
    public void setIntStr(String intStr) {
        this.intStr = intStr;
    }

    /**
     * Get floatVal
     * 
     * @return floatVal
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("float_val")
    public Double getFloatVal() {
        return floatVal;
    }

    public ExecutionInputOutputValue floatVal(Double floatVal) {
        this.floatVal = floatVal;
        return this;
    }

    @JsonProperty("float_val")
    public void setFloatVal(Double floatVal) {
        this.floatVal = floatVal;
    }

    /**
     * Get floatStr
     * 
     * @return floatStr
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("float_str")
    public String getFloatStr() {
        return floatStr;
    }

    public ExecutionInputOutputValue floatStr(String floatStr) {
        this.floatStr = floatStr;
        return this;
    }

    @JsonProperty("float_str")
    public void setFloatStr(String floatStr) {
        this.floatStr = floatStr;
    }

    /**
     * Equal only when the runtime classes match and all seven fields match by Objects.equals,
     * where two nulls count as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ExecutionInputOutputValue executionInputOutputValue = (ExecutionInputOutputValue) o;
        return Objects.equals(this.stringVal, executionInputOutputValue.stringVal) && Objects.equals(this.boolVal, executionInputOutputValue.boolVal) && Objects.equals(this.boolStr, executionInputOutputValue.boolStr) && Objects.equals(this.intVal, executionInputOutputValue.intVal) && Objects.equals(this.intStr, executionInputOutputValue.intStr) && Objects.equals(this.floatVal, executionInputOutputValue.floatVal) && Objects.equals(this.floatStr, executionInputOutputValue.floatStr);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal values hash alike; a field
        // added to one must be added to the other.
        return Objects.hash(stringVal, boolVal, boolStr, intVal, intStr, floatVal, floatStr);
    }

    @Override
    public String toString() {
        // Builds one labeled line per field between braces; unset fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("class ExecutionInputOutputValue {\n");
        
        sb.append("    stringVal: ").append(toIndentedString(stringVal)).append("\n");
        sb.append("    boolVal: ").append(toIndentedString(boolVal)).append("\n");
        sb.append("    boolStr: ").append(toIndentedString(boolStr)).append("\n");
        sb.append("    intVal: ").append(toIndentedString(intVal)).append("\n");
        sb.append("    intStr: ").append(toIndentedString(intStr)).append("\n");
        sb.append("    floatVal: ").append(toIndentedString(floatVal)).append("\n");
        sb.append("    floatStr: ").append(toIndentedString(floatStr)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Shifts every line after the first four spaces right so nested output stays aligned; null
     * becomes the text null.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
