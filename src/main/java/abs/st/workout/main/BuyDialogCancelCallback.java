/*
 * Callback for one of MainActivity's buy dialog buttons. invoke casts its argument to View, and
 * handleView only returns null.
 */
package abs.st.workout.main;

import android.view.View;

import unnamed.Callback1;

class BuyDialogCancelCallback implements Callback1 {

        final MainActivity activity;

        BuyDialogCancelCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke(Object view) {
            return handleView((View) view);
        }
        public kotlin.Unit handleView(View v) {
            return null;
        }
    }
