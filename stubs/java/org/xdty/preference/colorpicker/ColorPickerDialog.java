// Stand-in for the colour picker library (not served here): a dialog with the title and one round
// swatch per colour in the given number of columns, the selected one ticked. A tap reports the
// colour to the listener and closes the dialog. size and backwardsOrder are not used.
package org.xdty.preference.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class ColorPickerDialog extends DialogFragment {
    private int titleResId, selectedColor, columns, strokeWidth, strokeColor;
    private int[] colors;
    private ColorPickerSwatch.OnColorSelectedListener listener;

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns,
                                                int size, boolean backwardsOrder, int strokeWidth, int strokeColor) {
        // Settings go into fields here rather than into the fragment's arguments, as the library's
        // newInstance does, so a dialog the system recreates loses them.
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.titleResId = titleResId;
        dialog.colors = colors;
        dialog.selectedColor = selectedColor;
        dialog.columns = columns;
        dialog.strokeWidth = strokeWidth;
        dialog.strokeColor = strokeColor;
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(columns);
        int side = (int) (40 * getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            shape.setStroke(strokeWidth, strokeColor);
            TextView swatch = new TextView(getActivity());
            swatch.setBackground(shape);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(~color | 0xFF000000);
            swatch.setText(color == selectedColor ? "✓" : "");
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    // A null listener throws here, whereas the library checks for null before
                    // calling it.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(side / 8, side / 8, side / 8, side / 8);
            grid.addView(swatch, params);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId).setView(grid).create();
    }
}
