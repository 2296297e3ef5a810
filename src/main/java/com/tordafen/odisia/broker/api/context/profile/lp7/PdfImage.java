package com.tordafen.odisia.broker.api.context.profile.lp7;

import jakarta.validation.constraints.NotNull;

/**
 * Describes an image to place in a PDF. It holds the raw bytes, an optional form field, absolute x
 * and y or relative anchors with a margin, the pages to cover and a scaling factor. Only the bytes
 * are constrained. The other fields are boxed, so null means unset, and none of them is
 * range-checked or checked against the others.
 */
public class PdfImage {

  @NotNull
  private byte[] image;

  private String formField;

  /**
   * Both absolute coordinates and the vertical and horizontal anchors are stored side by side.
   * Nothing here decides which applies, or rejects a TRUE flag with a null x or y.
   */
  private Boolean absolute;

  private Integer x;

  private Integer y;

  private VerticalPosition verticalPosition;

  private HorizontalPosition horizontalPosition;

  private Integer margin;

  /**
   * pageSelection, pageStart and pagePeriod are stored whatever imagePaging holds. pageSelection
   * is a free-form string with no format check.
   */
  private ImagePaging imagePaging;

  private String pageSelection;

  private Integer pageStart;

  private Integer pagePeriod;

  /**
   * No range check: zero, negative or null values are all stored as given.
   */
  private Double scaling;

  public byte[] getImage() {
    return image;
  }

  public void setImage(byte[] image) {
    this.image = image;
  }

  public String getFormField() {
    return formField;
  }

  public void setFormField(String formField) {
    this.formField = formField;
  }

  public Boolean getAbsolute() {
    return absolute;
  }

  public void setAbsolute(Boolean absolute) {
    this.absolute = absolute;
  }

  public Integer getX() {
    return x;
  }

  public void setX(Integer x) {
    this.x = x;
  }

  public Integer getY() {
    return y;
  }

  public void setY(Integer y) {
    this.y = y;
  }

  public VerticalPosition getVerticalPosition() {
    return verticalPosition;
  }

  public void setVerticalPosition(VerticalPosition verticalPosition) {
    this.verticalPosition = verticalPosition;
  }

  public HorizontalPosition getHorizontalPosition() {
    return horizontalPosition;
  }

  public void setHorizontalPosition(HorizontalPosition horizontalPosition) {
    this.horizontalPosition = horizontalPosition;
  }

  public Integer getMargin() {
    return margin;
  }

  public void setMargin(Integer margin) {
    this.margin = margin;
  }

  public ImagePaging getImagePaging() {
    return imagePaging;
  }

  public void setImagePaging(ImagePaging imagePaging) {
    this.imagePaging = imagePaging;
  }

  public String getPageSelection() {
    return pageSelection;
  }

  public void setPageSelection(String pageSelection) {
    this.pageSelection = pageSelection;
  }

  public Integer getPageStart() {
    return pageStart;
  }

  public void setPageStart(Integer pageStart) {
    this.pageStart = pageStart;
  }

  public Integer getPagePeriod() {
    return pagePeriod;
  }

  public void setPagePeriod(Integer pagePeriod) {
    this.pagePeriod = pagePeriod;
  }

  public Double getScaling() {
    return scaling;
  }

  public void setScaling(Double scaling) {
    this.scaling = scaling;
  }

}
