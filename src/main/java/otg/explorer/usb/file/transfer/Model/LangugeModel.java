/*
 * Immutable entry with an image resource id, a display name and a language code, all set in the
 * constructor and only read afterwards.
 */
package otg.explorer.usb.file.transfer.Model;

public class LangugeModel {
    private final int languageImage;
    private final String languageName;
    private final String languageCode;

    public LangugeModel(int languageImage, String languageName, String languageCode) {
        this.languageImage = languageImage;
        this.languageName = languageName;
        this.languageCode = languageCode;
    }

    public int getLanguageImage() {
        return languageImage;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
