/*
 * Describes one execution as a JSON object. The creator constructor takes the required id, title,
 * state, blueprint_id and blueprint_title; optional fields are a nested blueprint_information,
 * input_data and output_data maps from string keys to ExecutionInputOutputInformation, and
 * execution_log_content_key. Jackson builds an instance through that constructor and then applies
 * the annotated setters for the optional fields. Callers can also start from the default
 * constructor and chain the fluent methods, adding or removing map entries one at a time.
 * Equality, hashing and toString cover all nine fields.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * ExecutionInformation
 */
@JsonTypeName("ExecutionInformation")
public class ExecutionInformation {

  /**
   * Boxed Long, so it can be null until set; JSON and validation mark it required, but the setter
   * does not check.
   */
  private Long id;

  private String title;

  /**
   * Required state, held as an ExecutionState value that Jackson reads and writes by that type's
   * own rules.
   */
  private ExecutionState state;

  /**
   * Required blueprint_id, kept alongside blueprint_title, which also lets a consumer read them
   * without the nested blueprint_information.
   */
  private String blueprintId;

  private String blueprintTitle;

  private BlueprintInformation blueprintInformation;

  @Valid
  private Map<String, ExecutionInputOutputInformation> inputData = new HashMap<String, ExecutionInputOutputInformation>();

  /**
   * Same layout as inputData, used for output_data entries.
   */
  @Valid
  private Map<String, ExecutionInputOutputInformation> outputData = new HashMap<String, ExecutionInputOutputInformation>();

  /**
   * Optional execution_log_content_key string; null unless it is set.
   */
  private String executionLogContentKey;

  /**
   * Default constructor
   */
  public ExecutionInformation() {}

  /**
   * Constructor with only required parameters
   */
  @JsonCreator
  public ExecutionInformation(@JsonProperty(required = true, value = "id") Long id,
                              @JsonProperty(required = true, value = "title") String title,
                              @JsonProperty(required = true, value = "state") ExecutionState state,
                              @JsonProperty(required = true, value = "blueprint_id") String blueprintId,
                              @JsonProperty(required = true, value = "blueprint_title") String blueprintTitle) {

    // Jackson passes the five required JSON properties here; inputData and outputData keep their
    // empty defaults until JSON or setters replace them.
    this.id = id;
    this.title = title;
    this.state = state;
    this.blueprintId = blueprintId;
    this.blueprintTitle = blueprintTitle;
  }

  /**
   * Get id
   * 
   * @return id
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "id")
  @NotNull
  public Long getId() {
    // May return null despite @NotNull, because that rule only applies when validation runs.
    return id;
  }

  @JsonProperty(required = true, value = "id")
  public void setId(Long id) {
    this.id = id;
  }

  public ExecutionInformation id(Long id) {
    this.id = id;
    return this;
  }

  /**
   * Get title
   * 
   * @return title
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "title")
  @NotNull
  public String getTitle() {
    return title;
  }

  @JsonProperty(required = true, value = "title")
  public void setTitle(String title) {
    this.title = title;
  }

  public ExecutionInformation title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Get state
   * 
   * @return state
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "state")
  @NotNull
  public ExecutionState getState() {
    return state;
  }

  @JsonProperty(required = true, value = "state")
  public void setState(ExecutionState state) {
    this.state = state;
  }

  public ExecutionInformation state(ExecutionState state) {
    this.state = state;
    return this;
  }

  /**
   * Get blueprintId
   * 
   * @return blueprintId
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "blueprint_id")
  @NotNull
  public String getBlueprintId() {
    return blueprintId;
  }

  @JsonProperty(required = true, value = "blueprint_id")
  public void setBlueprintId(String blueprintId) {
    this.blueprintId = blueprintId;
  }

  public ExecutionInformation blueprintId(String blueprintId) {
    this.blueprintId = blueprintId;
    return this;
  }

  /**
   * Get blueprintTitle
   * 
   * @return blueprintTitle
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "blueprint_title")
  @NotNull
  public String getBlueprintTitle() {
    return blueprintTitle;
  }

  @JsonProperty(required = true, value = "blueprint_title")
  public void setBlueprintTitle(String blueprintTitle) {
    this.blueprintTitle = blueprintTitle;
  }

  public ExecutionInformation blueprintTitle(String blueprintTitle) {
    this.blueprintTitle = blueprintTitle;
    return this;
  }

  /**
   * Get blueprintInformation
   * 
   * @return blueprintInformation
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "blueprint_information")
  @Valid
  public BlueprintInformation getBlueprintInformation() {
    // Returns the nested object itself rather than a copy, so changes made to it are visible
    // through this execution.
    return blueprintInformation;
  }

  @JsonProperty(value = "blueprint_information")
  public void setBlueprintInformation(BlueprintInformation blueprintInformation) {
    this.blueprintInformation = blueprintInformation;
  }

  public ExecutionInformation blueprintInformation(BlueprintInformation blueprintInformation) {
    this.blueprintInformation = blueprintInformation;
    return this;
  }

  /**
   * Get inputData
   * 
   * @return inputData
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "input_data")
  @Valid
  public Map<String, ExecutionInputOutputInformation> getInputData() {
    // Returns the stored map itself, so entries put through the result change this execution.
    return inputData;
  }

  @JsonProperty(value = "input_data")
  public void setInputData(Map<String, ExecutionInputOutputInformation> inputData) {
    // Stores the given map as is; a null argument leaves the field null until putInputDataItem
    // recreates it.
    this.inputData = inputData;
  }

  public ExecutionInformation inputData(Map<String, ExecutionInputOutputInformation> inputData) {
    this.inputData = inputData;
    return this;
  }

  /**
   * Recreates the map if it is null, then puts the entry; an existing key is overwritten, so
   * putting "a" twice keeps only the second value.
   */
  public ExecutionInformation putInputDataItem(String key, ExecutionInputOutputInformation inputDataItem) {
    if (this.inputData == null) {
      this.inputData = new HashMap<String, ExecutionInputOutputInformation>();
    }
    this.inputData.put(key, inputDataItem);
    return this;
  }

  /**
   * Removing a key that is absent, or removing from a null map, leaves the object unchanged.
   */
  public ExecutionInformation removeInputDataItem(String key) {
    if (this.inputData != null) {
      this.inputData.remove(key);
    }
    return this;
  }

  /**
   * Get outputData
   * 
   * @return outputData
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "output_data")
  @Valid
  public Map<String, ExecutionInputOutputInformation> getOutputData() {
    return outputData;
  }

  @JsonProperty(value = "output_data")
  public void setOutputData(Map<String, ExecutionInputOutputInformation> outputData) {
    this.outputData = outputData;
  }

  public ExecutionInformation outputData(Map<String, ExecutionInputOutputInformation> outputData) {
    this.outputData = outputData;
    return this;
  }

  /**
   * Same behavior as putInputDataItem, applied to outputData.
   */
  public ExecutionInformation putOutputDataItem(String key, ExecutionInputOutputInformation outputDataItem) {
    if (this.outputData == null) {
      this.outputData = new HashMap<String, ExecutionInputOutputInformation>();
    }
    this.outputData.put(key, outputDataItem);
    return this;
  }

  /**
   * Same behavior as removeInputDataItem, applied to outputData.
   */
  public ExecutionInformation removeOutputDataItem(String key) {
    if (this.outputData != null) {
      this.outputData.remove(key);
    }
    return this;
  }

  /**
   * Get executionLogContentKey
   * 
   * @return executionLogContentKey
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "execution_log_content_key")
  public String getExecutionLogContentKey() {
    return executionLogContentKey;
  }

  @JsonProperty(value = "execution_log_content_key")
  public void setExecutionLogContentKey(String executionLogContentKey) {
    this.executionLogContentKey = executionLogContentKey;
  }

  public ExecutionInformation executionLogContentKey(String executionLogContentKey) {
    this.executionLogContentKey = executionLogContentKey;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass test keeps subclass instances from comparing equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExecutionInformation executionInformation = (ExecutionInformation) o;
    // Compares all nine fields; maps are equal when they hold the same key-value pairs, whatever
    // their order, so two empty maps match.
    return Objects.equals(this.id, executionInformation.id) && Objects.equals(this.title, executionInformation.title)
        && Objects.equals(this.state, executionInformation.state)
        && Objects.equals(this.blueprintId, executionInformation.blueprintId)
        && Objects.equals(this.blueprintTitle, executionInformation.blueprintTitle)
        && Objects.equals(this.blueprintInformation, executionInformation.blueprintInformation)
        && Objects.equals(this.inputData, executionInformation.inputData)
        && Objects.equals(this.outputData, executionInformation.outputData)
        && Objects.equals(this.executionLogContentKey, executionInformation.executionLogContentKey);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal executions hash alike.
    return Objects.hash(id, title, state, blueprintId, blueprintTitle, blueprintInformation, inputData, outputData, executionLogContentKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExecutionInformation {\n");

    // Each field gets its own line; nested objects and maps pass through toIndentedString so their
    // lines stay indented.
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    blueprintId: ").append(toIndentedString(blueprintId)).append("\n");
    sb.append("    blueprintTitle: ").append(toIndentedString(blueprintTitle)).append("\n");
    sb.append("    blueprintInformation: ").append(toIndentedString(blueprintInformation)).append("\n");
    sb.append("    inputData: ").append(toIndentedString(inputData)).append("\n");
    sb.append("    outputData: ").append(toIndentedString(outputData)).append("\n");
    sb.append("    executionLogContentKey: ").append(toIndentedString(executionLogContentKey)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as "null"; otherwise every newline gains four spaces, so a nested "x {\n  y\n}"
    // is shifted right to sit inside this object's braces.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
