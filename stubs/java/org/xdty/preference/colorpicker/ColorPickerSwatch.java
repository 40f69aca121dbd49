// Stand-in for the colour picker library (not served here): the listener its dialog calls.
package org.xdty.preference.colorpicker;

public class ColorPickerSwatch {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
