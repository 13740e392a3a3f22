/*
 * Holds one input or output datum as a flat set of eleven nullable fields. Each field is exposed
 * three ways: a fluent method that sets it and returns this, a getter, and a setter. The getter
 * and setter carry the same snake_case JSON name, so Jackson maps, for example, "int_val" to
 * intVal in both directions. Nothing ties the fields together: no field has a default and no
 * combination is checked, so string, boolean, integer, float and file fields may all be present at
 * once. equals, hashCode and toString each cover all eleven fields.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * A union of all possible input or output data fields, with additional convenience fields \&quot;display_text\&quot; and \&quot;file_size\&quot; for UI representation.
 */

@ApiModel(description = "A union of all possible input or output data fields, with additional convenience fields \"display_text\" and \"file_size\" for UI representation.")
@JsonTypeName("ExecutionInputOutputDatum")

public class ExecutionInputOutputDatum {

    /**
     * Null unless set, like every field in this class; equals and toString treat null as an
     * ordinary value.
     */
    private String displayText;

    /**
     * Serialized as "string_val"; no length or format is checked.
     */
    private String stringVal;

    /**
     * Boxed Boolean, so an absent value stays null instead of defaulting to false.
     */
    private Boolean boolVal;

    /**
     * Kept beside boolVal as a separate string; the code never derives one from the other or
     * checks that they match.
     */
    private String boolStr;

    /**
     * Long, so any 64-bit whole number fits; null when absent.
     */
    private Long intVal;

    /**
     * Independent of intVal in the same way boolStr is independent of boolVal; it is neither
     * parsed nor compared with intVal.
     */
    private String intStr;

    /**
     * Double, null when absent; because equals goes through Double.equals, a NaN here equals
     * another NaN, and 0.0 differs from -0.0.
     */
    private Double floatVal;

    /**
     * Independent of floatVal; it is not parsed or checked.
     */
    private String floatStr;

    /**
     * Serialized as "content_key"; stored and compared as plain text.
     */
    private String contentKey;

    private String filename;

    /**
     * Long, null when absent; no range check is made on it.
     */
    private Long fileSize;

    /**
     * Fluent setters like this one assign the field and return this, so calls chain, e.g. new
     * ExecutionInputOutputDatum().intVal(5L).intStr("5") sets two fields in one expression.
     */
    public ExecutionInputOutputDatum displayText(String displayText) {
        this.displayText = displayText;
        return this;
    }

    /**
     * A simple string field for display purposes.
     * 
     * @return displayText
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("display_text")
    public String getDisplayText() {
        return displayText;
    }

    /**
     * The setter repeats the getter's JSON name so the property is read and written under one
     * name; renaming only one side would split it into two properties.
     */
    @JsonProperty("display_text")
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public ExecutionInputOutputDatum stringVal(String stringVal) {
        this.stringVal = stringVal;
        return this;
    }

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

    @JsonProperty("string_val")
    public void setStringVal(String stringVal) {
        this.stringVal = stringVal;
    }

    public ExecutionInputOutputDatum boolVal(Boolean boolVal) {
        this.boolVal = boolVal;
        return this;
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

    @JsonProperty("bool_val")
    public void setBoolVal(Boolean boolVal) {
        this.boolVal = boolVal;
    }

    public ExecutionInputOutputDatum boolStr(String boolStr) {
        this.boolStr = boolStr;
        return this;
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

    @JsonProperty("bool_str")
    public void setBoolStr(String boolStr) {
        this.boolStr = boolStr;
    }

    public ExecutionInputOutputDatum intVal(Long intVal) {
        this.intVal = intVal;
        return this;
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

    @JsonProperty("int_val")
    public void setIntVal(Long intVal) {
        this.intVal = intVal;
    }

    public ExecutionInputOutputDatum intStr(String intStr) {
        this.intStr = intStr;
        return this;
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

    @JsonProperty("int_str")
    public void setIntStr(String intStr) {
        this.intStr = intStr;
    }

    public ExecutionInputOutputDatum floatVal(Double floatVal) {
        this.floatVal = floatVal;
        return this;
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

    @JsonProperty("float_val")
    public void setFloatVal(Double floatVal) {
        this.floatVal = floatVal;
    }

    public ExecutionInputOutputDatum floatStr(String floatStr) {
        this.floatStr = floatStr;
        return this;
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

    @JsonProperty("float_str")
    public void setFloatStr(String floatStr) {
        this.floatStr = floatStr;
    }

    /**
     * Same fluent pattern as the other fields; the key is stored as given.
     */
    public ExecutionInputOutputDatum contentKey(String contentKey) {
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

    public ExecutionInputOutputDatum filename(String filename) {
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

    /**
     * Stores the size unchanged; nothing links it to filename or contentKey.
     */
    public ExecutionInputOutputDatum fileSize(Long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Get fileSize
     * 
     * @return fileSize
     **/
    @ApiModelProperty(value = "")
    @JsonProperty("file_size")
    public Long getFileSize() {
        return fileSize;
    }

    @JsonProperty("file_size")
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Compares field by field with Objects.equals, so two nulls match; because runtime classes are
     * compared, an instance of a subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ExecutionInputOutputDatum executionInputOutputDatum = (ExecutionInputOutputDatum) o;
        return Objects.equals(this.displayText, executionInputOutputDatum.displayText) && Objects.equals(this.stringVal, executionInputOutputDatum.stringVal) && Objects.equals(this.boolVal, executionInputOutputDatum.boolVal) && Objects.equals(this.boolStr, executionInputOutputDatum.boolStr) && Objects.equals(this.intVal, executionInputOutputDatum.intVal) && Objects.equals(this.intStr, executionInputOutputDatum.intStr) && Objects.equals(this.floatVal, executionInputOutputDatum.floatVal) && Objects.equals(this.floatStr, executionInputOutputDatum.floatStr) && Objects.equals(this.contentKey, executionInputOutputDatum.contentKey) && Objects.equals(this.filename, executionInputOutputDatum.filename) && Objects.equals(this.fileSize, executionInputOutputDatum.fileSize);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so the equals and hashCode contract
        // holds; adding a field to one means adding it to the other.
        return Objects.hash(displayText, stringVal, boolVal, boolStr, intVal, intStr, floatVal, floatStr, contentKey, filename, fileSize);
    }

    @Override
    public String toString() {
        // Prints one labeled line per field between braces, in declaration order; null fields
        // print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("class ExecutionInputOutputDatum {\n");
        
        sb.append("    displayText: ").append(toIndentedString(displayText)).append("\n");
        sb.append("    stringVal: ").append(toIndentedString(stringVal)).append("\n");
        sb.append("    boolVal: ").append(toIndentedString(boolVal)).append("\n");
        sb.append("    boolStr: ").append(toIndentedString(boolStr)).append("\n");
        sb.append("    intVal: ").append(toIndentedString(intVal)).append("\n");
        sb.append("    intStr: ").append(toIndentedString(intStr)).append("\n");
        sb.append("    floatVal: ").append(toIndentedString(floatVal)).append("\n");
        sb.append("    floatStr: ").append(toIndentedString(floatStr)).append("\n");
        sb.append("    contentKey: ").append(toIndentedString(contentKey)).append("\n");
        sb.append("    filename: ").append(toIndentedString(filename)).append("\n");
        sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Indents each line after the first by four spaces so multi-line values stay under their
     * label; "x\ny" becomes "x\n    y", and null gives the text null.
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
