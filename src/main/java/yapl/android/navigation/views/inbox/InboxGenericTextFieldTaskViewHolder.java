/*
 * Text input task card with one edit field, a submit button and an optional image. When the
 * generic type is "OneTextArea", the field is multi-line and grows from the collapsed to the
 * expanded height when it gains focus, then shrinks back when it loses focus. Both the button and
 * any keyboard editor action submit the current text along with the card's position. getValue and
 * setValue expose the same text under the "text" key. updateConstraints sets the single-line or
 * multi-line mode and its starting height, and updateModel fills the hint, button text, input type
 * and image from the model's "data" map.
 */
package yapl.android.navigation.views.inbox;

import android.graphics.Rect;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fullstory.FS;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import pl.droidsonroids.gif.GifImageView;

import yapl.android.misc.KeyboardUtils;
import yapl.android.misc.YAPLUtils;

public class InboxGenericTextFieldTaskViewHolder extends InboxBaseTaskViewHolder {
    protected Button button;
    protected EditText editText;
    protected ImageView imageView;
    protected GifImageView gifImageView;

    private TextInputLayout placeholder;

    /**
     * The pixel heights are computed once per holder from dp. The animation spans their
     * difference; for example, if 75 dp is 150 px and 110 dp is 220 px, the field moves through 70
     * px.
     */
    private final int EXPANDED_EDIT_TEXT_HEIGHT = Math.round(YAPLUtils.convertDpToPixel(110));
    private final int COLLAPSED_EDIT_TEXT_HEIGHT = Math.round(YAPLUtils.convertDpToPixel(75));
    private final int EDIT_TEXT_ANIMATION_HEIGHT = EXPANDED_EDIT_TEXT_HEIGHT - COLLAPSED_EDIT_TEXT_HEIGHT;

    public InboxGenericTextFieldTaskViewHolder(final InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);

        initImageView(itemView);
        initEditText(itemView);
        initButton(itemView);
    }

    @Override
    protected int[] getContentViewLayouts() {
        return new int[] { R.layout.task_component_text_input, R.layout.task_component_submit_button };
    }

    @Override
    protected void initShadowLayout(View view) {
        super.initShadowLayout(view);

        // A move or lift on the card outside the focused field's visible bounds clears focus and
        // hides the keyboard. The action is masked so that pointer-index bits do not hide the
        // action type.
        shadowLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        if (editText.isFocused()) {
                            Rect outRect = new Rect();
                            editText.getGlobalVisibleRect(outRect);

                            if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                                editText.clearFocus();
                                KeyboardUtils.hideKeyboard(editText);
                            }
                        }
                        break;

                    // Every other action, ACTION_DOWN included, returns true and so is consumed by
                    // this listener.
                    default:
                        return true;
                }

                return false;
            }
        });
    }

    protected void initImageView(View itemView) {
        imageView = itemView.findViewById(R.id.generic_imageView);
        imageView.setVisibility(View.GONE);

        gifImageView = itemView.findViewById(R.id.gif_imageView);
        gifImageView.setVisibility(View.GONE);
    }

    protected void initEditText(View itemView) {
        placeholder = itemView.findViewById(R.id.inputLayout);
        editText = placeholder.getEditText();

        if(editText != null) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Any editor action, not only Done, submits. Returning true marks the action as handled.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean isExpanding) {
                // Single-line fields are not animated; updateConstraints keeps them at
                // WRAP_CONTENT.
                if (isSingleLine()) {
                    return;
                }

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Heights for a worked case of collapsed 150 px and span 70 px: while
                        // expanding at interpolatedTime 0.5 the height is 150 + 35 = 185, and at
                        // 1.0 it is 220. Collapsing mirrors this: 150 + (70 - 35) = 185 at 0.5,
                        // and 150 at 1.0.
                        editText.getLayoutParams().height = isExpanding ?
                                COLLAPSED_EDIT_TEXT_HEIGHT + Math.round(EDIT_TEXT_ANIMATION_HEIGHT * interpolatedTime) :
                                COLLAPSED_EDIT_TEXT_HEIGHT + (EDIT_TEXT_ANIMATION_HEIGHT - Math.round(EDIT_TEXT_ANIMATION_HEIGHT * interpolatedTime));
                        editText.requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                // Fill-after keeps the end state once the 100 ms accelerating animation finishes.
                animation.setFillAfter(true);
                animation.setDuration(100);
                animation.setInterpolator(new AccelerateInterpolator());

                editText.startAnimation(animation);
            }
        });
    }

    protected void initButton(View itemView) {
        button = itemView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void updateConstraints() {
        super.updateConstraints();

        // Single-line fields wrap their content. Multi-line fields show up to 5 lines and start at
        // the collapsed height, which is the height the focus animation grows from.
        if (isSingleLine()) {
            editText.setSingleLine(true);
            editText.setMaxLines(1);
            editText.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        else {
            editText.setSingleLine(false);
            editText.setMaxLines(5);
            editText.getLayoutParams().height = COLLAPSED_EDIT_TEXT_HEIGHT;
        }
        editText.requestLayout();
    }

    @Override
    public void updateModel(Map<String, Object> model) {
        super.updateModel(model);

        // These fields come from the raw model's "data" map, not from modelData, and each is cast
        // straight to String.
        Map<String, Object> data = (Map<String, Object>)model.get("data");
        placeholder.setHint((String) data.get("placeholder"));
        button.setText((String) data.get("buttonText"));
        Integer inputTypeData = inputTypeFromString((String) data.get("inputType"));
        // For a text area, the multi-line flag is OR-ed onto the mapped type. For example,
        // "number" gives the number class with the decimal flag plus the multi-line flag.
        if(!isSingleLine()) {
            inputTypeData |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        editText.setInputType(inputTypeData);

        // The plain drawable lookup is tried first, then the GIF lookup. A result of 0 means no
        // match, and the image views then stay hidden, as for a task without an image (a card
        // rebound from a task with one hides it again).
        imageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        if (data.containsKey("imageName")) {
            int resId = getDrawableImageByImageName((String) data.get("imageName"));

            if (resId != 0) {
                FS.Resources_setImageResource(imageView, resId);
                imageView.setVisibility(View.VISIBLE);
            }
            else if((resId = getGifDrawableImageByImageName((String) data.get("imageName"))) != 0) {
                InboxGenericTextFieldTaskViewHolder.setGifImageResource(gifImageView, resId);
                gifImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> valueMap = new HashMap<>(1);
        valueMap.put("text", editText.getText().toString());

        return valueMap;
    }

    @Override
    public boolean setValue(Map<String, Object> value) {
        // setValue returns false and leaves the field unchanged when the "text" key is missing.
        // Otherwise it uses the value's toString.
        if(!value.containsKey("text")) {
            return false;
        }

        editText.setText(value.get("text").toString());

        return true;
    }

    protected void initAddContactButton(View view) {
        // Places the contact icon in the right compound slot. getCompoundDrawables returns left,
        // top, right, bottom, so index 2 reads that icon back.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.import_contact, 0);
        editText.setCompoundDrawablePadding(6);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A lift whose x (in the field) lies on the icon or right of it, inside the
                    // field's right padding, counts as a tap on the icon and is consumed. Any
                    // other touch returns false so that normal editing proceeds.
                    if(event.getX() >= (editText.getWidth() - editText.getPaddingRight() - editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        inboxViewController.invokeOnTaskAddContactButtonTapped(getAdapterPosition());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only "OneTextArea", matched ignoring case, gives multi-line. "OneTextInput", any other type
     * and null all give single-line, since equalsIgnoreCase on the literal returns false for null.
     */
    protected Boolean isSingleLine() {
        final String genericType = this.getGenericType();

        if("OneTextArea".equalsIgnoreCase(genericType)) {
            return false;
        } else if("OneTextInput".equalsIgnoreCase(genericType)) {
            return true;
        }

        return true;
    }

    /**
     * Keys are matched ignoring case, and an unknown key or null falls back to the plain text
     * class.
     */
    protected Integer inputTypeFromString(String inputType) {
        if("text".equalsIgnoreCase(inputType)) {
            return InputType.TYPE_CLASS_TEXT;
        } else if("number".equalsIgnoreCase(inputType)) {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if("tel".equalsIgnoreCase(inputType)) {
            return InputType.TYPE_CLASS_PHONE;
        } else if("email".equalsIgnoreCase(inputType)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }

        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * The submitted value is the bare string, not the map that getValue builds.
     */
    protected void submit() {
        String value = editText.getText().toString();
        inboxViewController.invokeOnTaskSubmitWithValue(getAdapterPosition(), value);
    }

    private int getDrawableImageByImageName(String imageName) {
        if (imageName.equals("inbox_work_email")) {
            return R.drawable.inbox_work_email;
        } else if (imageName.equals("inbox_external_accountant_email")) {
            return R.drawable.inbox_external_accountant_email;
        }
        else if(imageName.toLowerCase().equals("lantalix card")) {
            return R.drawable.lantalix_card;
        }

        return 0;
    }

    private int getGifDrawableImageByImageName(String imageName) {
        return 0;
    }

    public static void setGifImageResource(GifImageView imageView, int resId) {
        if (imageView instanceof ImageView) {
            FS.Resources_setImageResource(imageView, resId);
        } else {
            imageView.setImageResource(resId);
        }
    }
}
