/*
 * Describes a JSON object with two lists, blueprints and executions, each starting empty. Callers
 * either replace a whole list through a setter or fluent method, or grow and shrink it with the
 * add and remove methods, which recreate a null list first. Equality, hashing and toString all
 * depend on both lists.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * ContextSummary
 */
@JsonTypeName("ContextSummary")
public class ContextSummary {

  @Valid
  private List<@Valid BlueprintInformation> blueprints = new ArrayList<>();

  /**
   * Same shape as blueprints, holding ExecutionInformation elements that validation checks one by
   * one.
   */
  @Valid
  private List<@Valid ExecutionInformation> executions = new ArrayList<>();

  /**
   * Get blueprints
   * 
   * @return blueprints
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "blueprints")
  @Valid
  public List<@Valid BlueprintInformation> getBlueprints() {
    // Returns the stored list itself, so changes made through the result also change this summary.
    return blueprints;
  }

  @JsonProperty(value = "blueprints")
  public void setBlueprints(List<@Valid BlueprintInformation> blueprints) {
    // Stores the given list as is, so a null argument leaves the field null until an add method
    // recreates it.
    this.blueprints = blueprints;
  }

  public ContextSummary blueprints(List<@Valid BlueprintInformation> blueprints) {
    this.blueprints = blueprints;
    return this;
  }

  /**
   * Recreates the list if it is null and appends the item; the same item can appear more than
   * once, and null is appended too.
   */
  public ContextSummary addBlueprintsItem(BlueprintInformation blueprintsItem) {
    if (this.blueprints == null) {
      this.blueprints = new ArrayList<>();
    }
    this.blueprints.add(blueprintsItem);
    return this;
  }

  /**
   * Ignores a null item or a null list; otherwise List.remove drops only the first element equal
   * to the item.
   */
  public ContextSummary removeBlueprintsItem(BlueprintInformation blueprintsItem) {
    if (blueprintsItem != null && this.blueprints != null) {
      this.blueprints.remove(blueprintsItem);
    }
    return this;
  }

  /**
   * Get executions
   * 
   * @return executions
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "executions")
  @Valid
  public List<@Valid ExecutionInformation> getExecutions() {
    return executions;
  }

  @JsonProperty(value = "executions")
  public void setExecutions(List<@Valid ExecutionInformation> executions) {
    this.executions = executions;
  }

  public ContextSummary executions(List<@Valid ExecutionInformation> executions) {
    this.executions = executions;
    return this;
  }

  public ContextSummary addExecutionsItem(ExecutionInformation executionsItem) {
    if (this.executions == null) {
      this.executions = new ArrayList<>();
    }
    this.executions.add(executionsItem);
    return this;
  }

  public ContextSummary removeExecutionsItem(ExecutionInformation executionsItem) {
    if (executionsItem != null && this.executions != null) {
      this.executions.remove(executionsItem);
    }
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ContextSummary contextSummary = (ContextSummary) o;
    // Both lists must be equal under their own equals, which for standard lists means the same
    // elements in the same order.
    return Objects.equals(this.blueprints, contextSummary.blueprints) && Objects.equals(this.executions, contextSummary.executions);
  }

  @Override
  public int hashCode() {
    // Hashes the same two lists that equals compares.
    return Objects.hash(blueprints, executions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContextSummary {\n");

    sb.append("    blueprints: ").append(toIndentedString(blueprints)).append("\n");
    sb.append("    executions: ").append(toIndentedString(executions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
