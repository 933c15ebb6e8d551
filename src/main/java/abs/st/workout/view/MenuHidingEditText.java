/*
 * Installs a custom selection callback through every constructor. Because onCreateActionMode
 * returns false, the selection action mode never starts, so no cut, copy or paste bar appears.
 */
package abs.st.workout.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * An EditText that shows no text-selection menu.
 */
public class MenuHidingEditText extends AppCompatEditText {

    public MenuHidingEditText(Context context) {
        this(context, null);
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        // appcompat's editTextStyle keeps the usual EditText look for instances made in code.
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public MenuHidingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The remaining callbacks only return inert values, since the mode never starts.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
