/*
 * Picker that shows a list of strings on a non-looping wheel and reports the chosen position.
 * Layout, full-width sizing and the adapter are set up in onCreate. The wheel's selection callback
 * keeps index current, and confirm passes that index, not the item text, to the listener as a
 * string before closing. Close just dismisses.
 */
package com.prilevio.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.prilevio.car.R;
import com.prilevio.car.interfaces.OnInputConfirm;

import java.util.List;
import java.util.Objects;

public class WheelDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int w;
    private OnInputConfirm listener;
    /**
     * Starts at 0, so confirming without scrolling reports the first position.
     */
    private int index;
    /**
     * The adapter reads this list each time the wheel asks for a count or item, so it must be
     * non-null once onCreate runs.
     */
    private List<String> data;

    public WheelDialog(Context context, List<String> data, OnInputConfirm listener) {
        super(context, R.style.SizeDialog);
        this.context = context;
        w = context.getResources().getDisplayMetrics().widthPixels;
        this.listener = listener;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        // Full screen width, rather than the 90% used by the other dialogs.
        params.width = w;
        getWindow().setAttributes(params);
        findViewById(com.cyterio.inspectionkit.R.id.btn_close).setOnClickListener(this);
        findViewById(com.cyterio.inspectionkit.R.id.confirmBtn).setOnClickListener(this);
        WheelView wheelView = findViewById(R.id.wheelView);
        wheelView.setCyclic(false);
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            public String getItem(int index) {
                return data.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return data.indexOf(o);
            }
        });
        // Fired as the wheel settles on a position, keeping index in step with what is shown.
        wheelView.setOnItemSelectedListener(integer -> index = integer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.cyterio.inspectionkit.R.id.btn_close:
                dismiss();
                break;
            case com.cyterio.inspectionkit.R.id.confirmBtn:
                // Sends the position as text, e.g. the third entry becomes "2"; an empty list
                // still sends "0".
                if (listener != null) listener.onConfirm(String.valueOf(index));
                dismiss();
                break;
        }
    }
}
