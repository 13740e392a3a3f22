/*
 * Describes a binary content offer as a JSON object in snake_case, with a required content_key, an
 * optional association_key and a required available_actions list whose entries are the strings
 * "upload" or "proof". When reading JSON, Jackson calls the annotated two-argument constructor,
 * then fills association_key through its setter. Callers can also build an instance with the
 * default constructor and chain the fluent methods, each of which returns this. None of the
 * methods enforce the @NotNull rules; they are only checked when a Bean Validation pass runs over
 * the object.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * BinaryContentOffer
 */
@JsonTypeName("BinaryContentOffer")
public class BinaryContentOffer {

  /**
   * Sent as content_key; nothing here rejects null, so a missing key only shows up when validation
   * runs.
   */
  private String contentKey;

  /**
   * Optional association_key; stays null unless JSON or a setter supplies it, and it is left out
   * of the creator constructor.
   */
  private String associationKey;

  /**
   * Available actions as &#39;upload&#39; or &#39;proof&#39;.
   */
  public enum AvailableActionsEnum {
    /**
     * Each constant carries the lowercase text used on the wire. String.valueOf on a literal
     * returns that same string, so UPLOAD holds "upload".
     */
    UPLOAD(String.valueOf("upload")), PROOF(String.valueOf("proof"));

    private String value;

    AvailableActionsEnum(String v) {
      value = v;
    }

    public String value() {
      return value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matches exactly and is case-sensitive: "proof" gives PROOF, while "Proof", "" or null find
     * no match and throw IllegalArgumentException.
     */
    public static AvailableActionsEnum fromString(String s) {
      for (AvailableActionsEnum b : AvailableActionsEnum.values()) {
        if (java.util.Objects.toString(b.value).equals(s)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected string value '" + s + "'");
    }

    /**
     * Jackson calls this when reading available_actions entries; an unknown string makes it throw,
     * which fails deserialization of the whole object.
     */
    @JsonCreator
    public static AvailableActionsEnum fromValue(String value) {
      for (AvailableActionsEnum b : AvailableActionsEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
  }

  @Valid
  private List<AvailableActionsEnum> availableActions = new ArrayList<AvailableActionsEnum>();

  /**
   * Default constructor
   */
  public BinaryContentOffer() {}

  /**
   * Constructor with only required parameters
   */
  @JsonCreator
  public BinaryContentOffer(@JsonProperty(required = true, value = "content_key") String contentKey,
                            @JsonProperty(required = true,
                                value = "available_actions") List<AvailableActionsEnum> availableActions) {

    // Keeps the caller's list object rather than a copy and replaces the empty default, so a null
    // argument leaves the field null.
    this.contentKey = contentKey;
    this.availableActions = availableActions;
  }

  /**
   * Get contentKey
   * 
   * @return contentKey
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "content_key")
  @NotNull
  public String getContentKey() {
    return contentKey;
  }

  @JsonProperty(required = true, value = "content_key")
  public void setContentKey(String contentKey) {
    this.contentKey = contentKey;
  }

  public BinaryContentOffer contentKey(String contentKey) {
    this.contentKey = contentKey;
    return this;
  }

  /**
   * Get associationKey
   * 
   * @return associationKey
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "association_key")
  public String getAssociationKey() {
    return associationKey;
  }

  @JsonProperty(value = "association_key")
  public void setAssociationKey(String associationKey) {
    this.associationKey = associationKey;
  }

  public BinaryContentOffer associationKey(String associationKey) {
    this.associationKey = associationKey;
    return this;
  }

  /**
   * Get availableActions
   * 
   * @return availableActions
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "available_actions")
  @NotNull
  public List<AvailableActionsEnum> getAvailableActions() {
    // Returns the stored list itself, so adding to or clearing the result changes this offer.
    return availableActions;
  }

  @JsonProperty(required = true, value = "available_actions")
  public void setAvailableActions(List<AvailableActionsEnum> availableActions) {
    this.availableActions = availableActions;
  }

  public BinaryContentOffer availableActions(List<AvailableActionsEnum> availableActions) {
    this.availableActions = availableActions;
    return this;
  }

  /**
   * Recreates the list if a setter or the constructor left it null. Duplicates are kept: adding
   * UPLOAD twice yields [UPLOAD, UPLOAD].
   */
  public BinaryContentOffer addAvailableActionsItem(AvailableActionsEnum availableActionsItem) {
    if (this.availableActions == null) {
      this.availableActions = new ArrayList<AvailableActionsEnum>();
    }
    this.availableActions.add(availableActionsItem);
    return this;
  }

  /**
   * A null item or null list does nothing; List.remove deletes only the first match, so [UPLOAD,
   * UPLOAD] becomes [UPLOAD].
   */
  public BinaryContentOffer removeAvailableActionsItem(AvailableActionsEnum availableActionsItem) {
    if (availableActionsItem != null && this.availableActions != null) {
      this.availableActions.remove(availableActionsItem);
    }
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass instance never equals a BinaryContentOffer, even
    // when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BinaryContentOffer binaryContentOffer = (BinaryContentOffer) o;
    // Lists are compared with their own equals, so for standard lists [UPLOAD, PROOF] and [PROOF,
    // UPLOAD] count as different.
    return Objects.equals(this.contentKey, binaryContentOffer.contentKey)
        && Objects.equals(this.associationKey, binaryContentOffer.associationKey)
        && Objects.equals(this.availableActions, binaryContentOffer.availableActions);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal offers produce the same hash
    // code.
    return Objects.hash(contentKey, associationKey, availableActions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BinaryContentOffer {\n");

    sb.append("    contentKey: ").append(toIndentedString(contentKey)).append("\n");
    sb.append("    associationKey: ").append(toIndentedString(associationKey)).append("\n");
    sb.append("    availableActions: ").append(toIndentedString(availableActions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as "null". Otherwise each newline gets four spaces after it, so "a\nb" becomes
    // "a\n    b" and nested output lines up inside the braces.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
