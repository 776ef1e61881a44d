/*
 * Builds an on-screen search keyboard by inflating one layout that holds a number grid and a
 * letter grid, and adding it as this layout's only content. Every key in both grids gets the same
 * click listener and is tagged with its row, column and the grid's size. The letter grid shows
 * first; the switch keys hide one grid, show the other and move focus to its first key. Row and
 * column counts for both keyboards are read from integer resources and exposed through getters.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.utils.Log;

public class NumberLetterKeyboardLayout extends LinearLayout {
    private static final Log.ILogger logger = new Log.ILogger() {
        @Override
        public int logLevel() {
            return -1;
        }

        @Override
        public String tag() {
            return "NumberLetterKeyboardLayout";
        }
    };
    // Number and letter keyboard layout.
    private View keyboardView = null;
    // Listener for key click.
    private KeyboardListener listener = null;

    public NumberLetterKeyboardLayout(Context context) {
        super(context);
        initKeyboard(context);
    }

    public NumberLetterKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context);
    }

    public NumberLetterKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeyboard(context);
    }

    public static interface KeyboardListener {

    }

    public void setNumberLetterKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * These counts come from integer resources. They are separate from the max_rows/max_cols tags,
     * which are read from the grids themselves.
     */
    private int numberKeyboardRows;
    private int numberKeyboardCols;
    private int letterKeyboardRows;
    private int letterKeyboardCols;

    public int getNumberKeyboardCols() {
        return numberKeyboardCols;
    }

    public int getNumberKeyboardRows() {
        return numberKeyboardRows;
    }

    public int getLetterKeyboardCols() {
        return letterKeyboardCols;
    }

    public int getLetterKeyboardRows() {
        return letterKeyboardRows;
    }

    /**
     * Initialize number and letter keyboard.
     * @param context
     */
    private void initKeyboard(Context context) {
        // This layout itself takes no clicks or focus.
        this.setClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

        numberKeyboardRows = getResources().getInteger(R.integer.keyboard_number_layout_rows);
        numberKeyboardCols = getResources().getInteger(R.integer.keyboard_number_layout_cols);
        letterKeyboardRows = getResources().getInteger(R.integer.keyboard_letter_layout_rows);
        letterKeyboardCols = getResources().getInteger(R.integer.keyboard_letter_layout_cols);
        // With a null root, the inflated view gets no layout params from its parent, so the params
        // set below are the ones that apply.
        keyboardView = LayoutInflater.from(context).inflate(R.layout.fragment_search_keyboard, null);

        // Set padding
        LinearLayout.LayoutParams params;
        setPadding(0, 0, 0, 0);
        // Set margin
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        // Set gravity
        params.gravity = Gravity.CENTER;
        // The keyboard fills this layout and is centred.
        keyboardView.setLayoutParams(params);

        GridLayout numberKeyLayout = (GridLayout) keyboardView.findViewById(R.id.search_number_key_layout);
        GridLayout letterKeyLayout = (GridLayout) keyboardView.findViewById(R.id.search_letter_key_layout);

        // Both grids are wired before the number grid is hidden, so its keys already have the
        // listener when it is shown.
        setSoftKeyClickListener(numberKeyLayout);
        setSoftKeyClickListener(letterKeyLayout);

        // Default is letter.
        setKeyVisibility(keyboardView, R.id.search_number_key_layout, false);

        // The keyboard view is added only after its listeners and visibility are set.
        addView(keyboardView);
    }

    /**
     * Set onClickListener for keys.
     * @param key
     */
    private void setSoftKeyClickListener(GridLayout key) {
        // A grid missing from the inflated layout is skipped.
        if (key != null) {
            int topRow = 0;
            int leftCol = 0;
            View child = null;
            int numOfKeyRows = key.getRowCount();
            int numOfKeyCols = key.getColumnCount();
            for (int i = 0; i < key.getChildCount(); i++) {
                child = key.getChildAt(i);
                if (child != null)
                {
                    // Coordinates come from the child index in row-major order. For example, with
                    // 6 columns, child 13 lands at row 13/6 = 2, column 13%6 = 1.
                    topRow = i / numOfKeyCols;
                    leftCol = i % numOfKeyCols;
                    child.setTag(R.id.row_coord, topRow);
                    child.setTag(R.id.col_coord, leftCol);
                    // The max tags hold the grid's declared row and column counts, not the number
                    // of children.
                    child.setTag(R.id.max_rows, Integer.valueOf(numOfKeyRows));
                    child.setTag(R.id.max_cols, Integer.valueOf(numOfKeyCols));
                    child.setOnClickListener(keyClickListener);
                    ((ScaledButton) child).scaleEnabled = false;
                }
            }
        }
    }

    /**
     * The click listener for keys.
     */
    private OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String resultNumber = "";
            int viewId = v.getId();
            // The switch key hides the letters, shows the numbers and focuses number key 1; the
            // next branch does the reverse and focuses letter a.
            if (viewId == R.id.search_softkey_letter_to_number) {
                // Switch to number key layout.
                setKeyVisibility(keyboardView, R.id.search_letter_key_layout, false);
                setKeyVisibility(keyboardView, R.id.search_number_key_layout, true);
                setFocusedById(R.id.search_softkey_number_1);
            } else if (viewId == R.id.search_softkey_number_to_letter) {
                // Switch to letter key layout.
                setKeyVisibility(keyboardView, R.id.search_letter_key_layout, true);
                setKeyVisibility(keyboardView, R.id.search_number_key_layout, false);
                setFocusedById(R.id.search_softkey_letter_a);
            } else if (viewId == R.id.search_softkey_number_del) {
                // The delete key takes no action here, and resultNumber stays empty.
                ;
            } else {
                // Any other key is treated as a Button, and its label text becomes the result.
                resultNumber = ((Button) v).getText().toString();
            }
            // The listener check is reached for every key, including the switch keys.
            if (null != listener) {

            }
        }
    };

    /**
     * GONE rather than INVISIBLE, so the hidden grid takes no space in the layout. A null parent
     * or an id that is not found leaves everything unchanged.
     */
    private static void setKeyVisibility(View parent, int id, boolean show) {
        if (parent != null) {
            View view = parent.findViewById(id);
            if (view != null) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Makes the key focusable, including in touch mode, then requests focus both normally and
     * through requestFocusFromTouch, so the key gets focus whether or not the device is in touch
     * mode. An id that is not found does nothing.
     */
    private void setFocusedById(int id) {
        Button button = (Button) keyboardView.findViewById(id);
        if (button != null) {
            button.setFocusable(true);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
            button.requestFocusFromTouch();
        }
    }
}
