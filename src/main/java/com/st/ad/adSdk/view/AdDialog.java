/*
 * Builds the ad dialog's content on demand. setupAd inflates the dialog layout, binds the ad into
 * its ad_container through CombinationAdLayout and wires the close button. The overridden dismiss
 * destroys the wrapped ad when the dialog goes away.
 */
package com.st.ad.adSdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.mylibrary.R;
import com.st.ad.adSdk.configure.AdModuleConfig;

import unnamed.AdController;
import unnamed.AdWrapper;

/**
 * A dialog that shows a banner or native ad in the configured ad layouts; the close button or
 * dismissing the dialog destroys the ad.
 */
public class AdDialog extends Dialog {

    private AdWrapper wrapper;

    public AdDialog(Context context) {
        super(context);
    }

    public void setupAd(AdWrapper wrapper, AdModuleConfig config) {
        this.wrapper = wrapper;
        Context context = getContext();
        // The layout is inflated without a parent because setContentView supplies one. setupAd has
        // to run before show so the content is in place.
        View root = LayoutInflater.from(context).inflate(AdController.resolveDialogLayoutId(context, config), null);
        setContentView(root);
        ViewGroup container = root.findViewById(R.id.ad_container);
        if (container != null) {
            // attachToRoot is false because bindAd adds the layout to the container itself,
            // replacing whatever the container held.
            CombinationAdLayout adLayout = (CombinationAdLayout) LayoutInflater.from(context)
                    .inflate(AdController.resolveDownloadAdLayoutId(context, config), container, false);
            adLayout.bindAd(wrapper, 0, container, config.resultChoice, config.admobChoice);
        }
        View close = root.findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel, as from the back key, also calls dismiss, so a cancelled dialog destroys
        // its ad too.
        super.dismiss();
        if (wrapper != null) {
            wrapper.destroy();
        }
    }
}
