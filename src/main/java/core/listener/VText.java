/*
 * Validates an EditText on demand: validate only stores the field, a Regex and a display name, and
 * each call to getText, getHasError or getErrorMessage reads the field's current text again.
 */
package core.listener;

import android.widget.EditText;

/**
 * 输入框校验：创建时只记下输入框，取值和校验都在调用时进行
 */
public class VText {

    public enum Regex {
        TEXT(".+"); //非空

        private final String pattern;

        Regex(String pattern) {
            this.pattern = pattern;
        }
    }

    private final EditText editText;
    private final Regex regex;
    private final String name;

    private VText(EditText editText, Regex regex, String name) {
        this.editText = editText;
        this.regex = regex;
        this.name = name;
    }

    public static VText validate(EditText editText, Regex regex, String name) {
        return new VText(editText, regex, name);
    }

    /**
     * 输入的文字（去掉首尾空格）
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public boolean getHasError() {
        // matches needs the whole trimmed text to match; with TEXT (".+") empty text fails, and so
        // does text with a line break, as "." does not match line terminators.
        return !getText().matches(regex.pattern);
    }

    public String getErrorMessage() {
        // Empty text gives the prompt to enter name; any other failing text gives the wrong-format
        // message.
        return getText().length() == 0 ? "请输入" + name : name + "格式不正确";
    }
}
