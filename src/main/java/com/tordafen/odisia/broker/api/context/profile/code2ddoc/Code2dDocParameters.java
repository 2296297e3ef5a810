package com.tordafen.odisia.broker.api.context.profile.code2ddoc;

/**
 * Options for producing a 2D-Doc: whether to check digital identity, the output form, accompanying
 * text, image format and text position. The class declares no constraints. Any combination is
 * accepted, such as an imageFormat with outputMode XML, or a textPosition with no text.
 */
public class Code2dDocParameters {

    /**
     * Boxed Boolean, so null means unset and is distinct from an explicit false.
     */
    private Boolean checkDigitalIdentity;

    private OutputMode outputMode;

    private String text;

    /**
     * Stored even when outputMode is not IMAGE; nothing here checks the two against each other.
     */
    private ImageFormat imageFormat;

    private TextPosition textPosition;

    public Boolean getCheckDigitalIdentity() {
        return checkDigitalIdentity;
    }

    public void setCheckDigitalIdentity(Boolean checkDigitalIdentity) {
        this.checkDigitalIdentity = checkDigitalIdentity;
    }

    public OutputMode getOutputMode() {
        return outputMode;
    }

    public void setOutputMode(OutputMode outputMode) {
        this.outputMode = outputMode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(ImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public TextPosition getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(TextPosition textPosition) {
        this.textPosition = textPosition;
    }
}
