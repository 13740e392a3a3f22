/*
 * Describes the JSON answer to a binary content offer: the content_key and a required present
 * flag, plus an optional required_action ("upload" or "proof"), upload_token, proof_challenge and
 * association_key. When reading JSON, Jackson calls the two-argument constructor for content_key
 * and present, then applies the annotated setters for the remaining fields. Code that builds a
 * response can instead chain the fluent methods, each of which returns this. No method links the
 * optional fields to present or to each other; any such rule lives in the code that fills them.
 */
package de.cynolin.api.http.spec.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * BinaryContentOfferResponse
 */
@JsonTypeName("BinaryContentOfferResponse")
public class BinaryContentOfferResponse {

  /**
   * Sent as content_key; marked required for JSON and validation, but the setter and fluent method
   * accept null.
   */
  private String contentKey;

  private String associationKey;

  private Boolean present;

  /**
   * Required action as &#39;upload&#39; or &#39;proof&#39;.
   */
  public enum RequiredActionEnum {
    /**
     * Same wire texts as the offer's action enum, but a separate type, so values cannot be passed
     * between the two without conversion.
     */
    UPLOAD(String.valueOf("upload")), PROOF(String.valueOf("proof"));

    private String value;

    RequiredActionEnum(String v) {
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
     * Case-sensitive exact match; "upload" gives UPLOAD, while "UPLOAD" or null throws
     * IllegalArgumentException.
     */
    public static RequiredActionEnum fromString(String s) {
      for (RequiredActionEnum b : RequiredActionEnum.values()) {
        if (java.util.Objects.toString(b.value).equals(s)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected string value '" + s + "'");
    }

    /**
     * Jackson calls this to read required_action; an unknown string throws and the response fails
     * to deserialize.
     */
    @JsonCreator
    public static RequiredActionEnum fromValue(String value) {
      for (RequiredActionEnum b : RequiredActionEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
  }

  /**
   * Optional required_action; null unless it is set, and toString prints it as null.
   */
  private RequiredActionEnum requiredAction;

  /**
   * Optional upload_token, carried as an opaque string with no format check here.
   */
  private String uploadToken;

  /**
   * Optional proof_challenge, also an unchecked opaque string.
   */
  private String proofChallenge;

  /**
   * Default constructor
   */
  public BinaryContentOfferResponse() {}

  /**
   * Constructor with only required parameters
   */
  @JsonCreator
  public BinaryContentOfferResponse(@JsonProperty(required = true, value = "content_key") String contentKey,
                                    @JsonProperty(required = true, value = "present") Boolean present) {

    // Jackson passes content_key and present here. Fields that are not creator parameters start as
    // null until their setters run.
    this.contentKey = contentKey;
    this.present = present;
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

  public BinaryContentOfferResponse contentKey(String contentKey) {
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

  public BinaryContentOfferResponse associationKey(String associationKey) {
    this.associationKey = associationKey;
    return this;
  }

  /**
   * Get present
   * 
   * @return present
   **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty(required = true, value = "present")
  @NotNull
  public Boolean getPresent() {
    // May return null even though it is annotated @NotNull, because that rule is only checked when
    // validation runs.
    return present;
  }

  @JsonProperty(required = true, value = "present")
  public void setPresent(Boolean present) {
    this.present = present;
  }

  public BinaryContentOfferResponse present(Boolean present) {
    this.present = present;
    return this;
  }

  /**
   * Get requiredAction
   * 
   * @return requiredAction
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "required_action")
  public RequiredActionEnum getRequiredAction() {
    return requiredAction;
  }

  @JsonProperty(value = "required_action")
  public void setRequiredAction(RequiredActionEnum requiredAction) {
    this.requiredAction = requiredAction;
  }

  /**
   * Fluent form of setRequiredAction: it assigns the field and returns this, so calls can be
   * chained, for example response.present(false).requiredAction(RequiredActionEnum.UPLOAD).
   */
  public BinaryContentOfferResponse requiredAction(RequiredActionEnum requiredAction) {
    this.requiredAction = requiredAction;
    return this;
  }

  /**
   * Get uploadToken
   * 
   * @return uploadToken
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "upload_token")
  public String getUploadToken() {
    return uploadToken;
  }

  @JsonProperty(value = "upload_token")
  public void setUploadToken(String uploadToken) {
    this.uploadToken = uploadToken;
  }

  public BinaryContentOfferResponse uploadToken(String uploadToken) {
    this.uploadToken = uploadToken;
    return this;
  }

  /**
   * Get proofChallenge
   * 
   * @return proofChallenge
   **/
  @ApiModelProperty(value = "")
  @JsonProperty(value = "proof_challenge")
  public String getProofChallenge() {
    return proofChallenge;
  }

  @JsonProperty(value = "proof_challenge")
  public void setProofChallenge(String proofChallenge) {
    this.proofChallenge = proofChallenge;
  }

  public BinaryContentOfferResponse proofChallenge(String proofChallenge) {
    this.proofChallenge = proofChallenge;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // With the getClass check, instances of different runtime classes never compare equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BinaryContentOfferResponse binaryContentOfferResponse = (BinaryContentOfferResponse) o;
    // All six fields take part; the present values Boolean.TRUE and null are unequal, and so are
    // two responses that differ only in upload_token.
    return Objects.equals(this.contentKey, binaryContentOfferResponse.contentKey)
        && Objects.equals(this.associationKey, binaryContentOfferResponse.associationKey)
        && Objects.equals(this.present, binaryContentOfferResponse.present)
        && Objects.equals(this.requiredAction, binaryContentOfferResponse.requiredAction)
        && Objects.equals(this.uploadToken, binaryContentOfferResponse.uploadToken)
        && Objects.equals(this.proofChallenge, binaryContentOfferResponse.proofChallenge);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, in the same order, so equal responses hash alike.
    return Objects.hash(contentKey, associationKey, present, requiredAction, uploadToken, proofChallenge);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BinaryContentOfferResponse {\n");

    // Prints every field on its own indented line, including nulls, so the output always has the
    // same shape.
    sb.append("    contentKey: ").append(toIndentedString(contentKey)).append("\n");
    sb.append("    associationKey: ").append(toIndentedString(associationKey)).append("\n");
    sb.append("    present: ").append(toIndentedString(present)).append("\n");
    sb.append("    requiredAction: ").append(toIndentedString(requiredAction)).append("\n");
    sb.append("    uploadToken: ").append(toIndentedString(uploadToken)).append("\n");
    sb.append("    proofChallenge: ").append(toIndentedString(proofChallenge)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null becomes "null"; any other value has every newline followed by four spaces, so
    // multi-line values stay indented under their field name.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
