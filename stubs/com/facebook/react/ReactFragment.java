// A plain stand-in for React Native's ReactFragment (react-android is not served). Its screen shows
// the component's name and launch options, and one button per native method of the host: a tap
// is the React Native side calling that method.
package com.facebook.react;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * The screen of one React Native component of a started ReactHost.
 */
public class ReactFragment extends Fragment {

    private ReactHost reactHost;
    private String componentName;
    private Bundle launchOptions;

    public static class Builder {
        private ReactHost reactHost;
        private String componentName;
        private Bundle launchOptions = new Bundle();

        public Builder setReactHost(ReactHost reactHost) {
            this.reactHost = reactHost;
            return this;
        }

        public Builder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public ReactFragment build() {
            ReactFragment fragment = new ReactFragment();
            fragment.reactHost = reactHost;
            fragment.componentName = componentName;
            fragment.launchOptions = launchOptions;
            return fragment;
        }
    }

    public ReactHost getReactHost() {
        return reactHost;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The real ReactFragment shows the React component that the host renders. This stub
        // instead builds a plain layout: a title, one text per launch option, and one button per
        // registered native method.
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);

        TextView title = new TextView(inflater.getContext());
        title.setTextColor(Color.BLACK);
        title.setText("React Native: " + componentName);
        layout.addView(title);

        for (String key : launchOptions.keySet()) {
            TextView option = new TextView(inflater.getContext());
            option.setTextColor(Color.DKGRAY);
            option.setText(key + ": " + launchOptions.get(key));
            layout.addView(option);
        }

        for (final String name : reactHost.getNativeMethodNames()) {
            Button button = new Button(inflater.getContext());
            button.setText(name);
            button.setOnClickListener(view -> reactHost.invokeNativeMethod(name));
            layout.addView(button);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof DefaultHardwareBackBtnHandler) {
            reactHost.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactHost.onActivityResult(getActivity(), requestCode, resultCode, data);
    }
}
