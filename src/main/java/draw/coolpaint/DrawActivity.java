/*
 * Hosts the paint screen around a DrawView. The menu dialogs change the view's colour, colour
 * randomization and brush directly. The colour dialog turns four bars (hue, saturation, value and
 * alpha) into the view's colour, and a flag keeps the code's own bar moves from writing back. A
 * tap on a preset sets the colour, and a long press sets the sub colour kept by the activity. The
 * brush dialogs map radio buttons to the view's brush constants. The clear dialog fills the
 * picture with white, black, the current colour or the sub colour. Only the sub colour lives here;
 * everything else is read from and written to the view.
 */
package draw.coolpaint;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.databinding.BasicShapeUiBinding;
import com.brararix.diaryprivate.databinding.ClearBinding;
import com.brararix.diaryprivate.databinding.ColorlayoutBinding;
import com.brararix.diaryprivate.databinding.ComplexeShapeUiBinding;
import com.brararix.diaryprivate.databinding.HelpPaintBinding;

/** The paint screen: a drawing surface with colour, brush, clear and help dialogs. */
public class DrawActivity extends AppCompatActivity {

    /** The preset colours of color_a to color_h. */
    static final int[] PRESET_COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    private DrawView drawView;
    /**
     * Starts as white, so clearing with the sub colour before any long press gives white.
     */
    private int subColor = Color.WHITE;
    /**
     * True only while setBars moves the bars. It tells the bar listener not to rebuild the colour
     * from them.
     */
    private boolean settingBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_activity);
        Toolbar toolbar = findViewById(R.id.draw_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.draw_title);
        drawView = findViewById(R.id.draw_surface);
    }

    public DrawView getDrawView() {
        return drawView;
    }

    /** The main colour is the drawing colour; the sub colour is set by a long press on a preset. */
    public int getMainColor() {
        // Read from the view rather than stored here, so it follows every change made through the
        // dialogs.
        return drawView.getColor();
    }

    public int getSubColor() {
        return subColor;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_draw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids are compared one by one. An item not listed here goes to the superclass, which
        // gives its own answer; a handled item reports true.
        int id = item.getItemId();
        if (id == R.id.draw_menu_color) {
            showColorDialog();
        } else if (id == R.id.draw_menu_basic_shapes) {
            showBasicShapeDialog();
        } else if (id == R.id.draw_menu_complex_shapes) {
            showComplexShapeDialog();
        } else if (id == R.id.draw_menu_clear) {
            showClearDialog();
        } else if (id == R.id.draw_menu_help) {
            showHelpDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showColorDialog() {
        final ColorlayoutBinding b = ColorlayoutBinding.inflate(getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(b.getRoot()).create();
        // The bars are filled before their listeners are attached, so this first fill only updates
        // the labels and leaves the colour alone.
        setBars(b, drawView.getColor());
        SeekBar.OnSeekBarChangeListener hsvListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The labels refresh on every change, including the changes setBars makes.
                showBarTexts(b);
                if (!settingBars) {
                    // Hue is taken as degrees, saturation and value as percent scaled to 0–1, and
                    // alpha as 0–255. For example, hue 120, saturation 100, value 50 and alpha 255
                    // give an opaque dark green.
                    drawView.setColor(Color.HSVToColor(b.seekAlpha.getProgress(), new float[]{
                            b.seekHue.getProgress(), b.seekSaturation.getProgress() / 100f,
                            b.seekValue.getProgress() / 100f}));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // One listener serves all four colour bars, because a move on any of them changes the same
        // combined colour.
        b.seekHue.setOnSeekBarChangeListener(hsvListener);
        b.seekSaturation.setOnSeekBarChangeListener(hsvListener);
        b.seekValue.setOnSeekBarChangeListener(hsvListener);
        b.seekAlpha.setOnSeekBarChangeListener(hsvListener);
        // Set before its listener is attached, so opening the dialog does not rewrite the view's
        // value.
        b.seekColorRandomization.setProgress(drawView.getColorRandomization());
        b.seekColorRandomization.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setBars never touches this bar, so it needs no settingBars guard and every move
                // goes straight to the view.
                drawView.setColorRandomization(progress);
                showBarTexts(b);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        Button[] presets = {b.colorA, b.colorB, b.colorC, b.colorD, b.colorE, b.colorF, b.colorG,
                b.colorH};
        // The buttons and PRESET_COLORS are matched by index, so both must list the eight colours
        // in the same order.
        for (int i = 0; i < presets.length; i++) {
            // Copied into a final local so that each lambda keeps its own preset's colour.
            final int color = PRESET_COLORS[i];
            presets[i].setBackgroundColor(color);
            presets[i].setOnClickListener(v -> {
                drawView.setColor(color);
                // The bars follow the tapped colour. The flag inside setBars stops them from
                // feeding a rounded version of that colour back to the view.
                setBars(b, color);
            });
            presets[i].setOnLongClickListener(v -> {
                // Only the sub colour changes; the drawing colour and the bars stay as they are.
                // Returning true consumes the long press, so no tap follows it.
                subColor = color;
                return true;
            });
        }
        // Closing the dialog keeps the last colour that was set; nothing restores the colour from
        // before the dialog opened.
        b.backButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Sets the bars to a colour without taking the colour back from them. */
    private void setBars(ColorlayoutBinding b, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        settingBars = true;
        // Rounding can place the bars slightly off the exact colour; for example, a saturation of
        // 0.504 shows as 50. That is why the flag set just above keeps the bars from rewriting the
        // colour.
        b.seekHue.setProgress(Math.round(hsv[0]));
        b.seekSaturation.setProgress(Math.round(hsv[1] * 100));
        b.seekValue.setProgress(Math.round(hsv[2] * 100));
        b.seekAlpha.setProgress(Color.alpha(color));
        // Cleared before the labels update and before any user move, so later drags change the
        // colour again.
        settingBars = false;
        showBarTexts(b);
    }

    private void showBarTexts(ColorlayoutBinding b) {
        b.textHue.setText(getString(R.string.draw_hue, b.seekHue.getProgress()));
        b.textSaturation.setText(getString(R.string.draw_saturation, b.seekSaturation.getProgress()));
        b.textValue.setText(getString(R.string.draw_value, b.seekValue.getProgress()));
        b.textAlpha.setText(getString(R.string.draw_alpha, b.seekAlpha.getProgress()));
        b.textColorRandomization.setText(getString(R.string.draw_color_randomization,
                b.seekColorRandomization.getProgress()));
    }

    private void showBasicShapeDialog() {
        BasicShapeUiBinding b = BasicShapeUiBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(b.getRoot()).create();
        // The buttons and the brush constants are parallel arrays, so the fourth button maps to
        // RANDOM.
        bindBrushes(dialog, new RadioButton[]{b.basicShapeBox, b.basicShapeCircle,
                b.basicShapeTriangle, b.basicShapeRandom},
                new int[]{DrawView.BOX, DrawView.CIRCLE, DrawView.TRIANGLE, DrawView.RANDOM});
        dialog.show();
    }

    private void showComplexShapeDialog() {
        ComplexeShapeUiBinding b = ComplexeShapeUiBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(b.getRoot()).create();
        bindBrushes(dialog, new RadioButton[]{b.bones, b.parts, b.stains, b.swirl, b.complexAll},
                new int[]{DrawView.BONES, DrawView.PARTS, DrawView.STAINS, DrawView.SWIRL,
                        DrawView.COMPLEX_ALL});
        dialog.show();
    }

    /** Checking a brush's radio button sets the brush and closes the dialog. */
    private void bindBrushes(AlertDialog dialog, RadioButton[] buttons, int[] brushes) {
        for (int i = 0; i < buttons.length; i++) {
            final int brush = brushes[i];
            // Checked before the listener is attached, so marking the current brush neither sets
            // it again nor closes the dialog.
            buttons[i].setChecked(drawView.getBrush() == brush);
            buttons[i].setOnCheckedChangeListener((button, checked) -> {
                // Unchecking also fires this listener, so only the button that becomes checked
                // acts.
                if (checked) {
                    drawView.setBrush(brush);
                    dialog.dismiss();
                }
            });
        }
    }

    private void showClearDialog() {
        final ClearBinding b = ClearBinding.inflate(getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(b.getRoot()).create();
        b.clearOk.setOnClickListener(v -> {
            int checked = b.clearGroup.getCheckedRadioButtonId();
            // White is used unless black, main or sub is checked, which includes the case where
            // nothing is checked.
            int color = Color.WHITE;
            if (checked == R.id.clear_black) {
                color = Color.BLACK;
            } else if (checked == R.id.clear_main) {
                // The current drawing colour, the same value that getMainColor returns.
                color = drawView.getColor();
            } else if (checked == R.id.clear_sub) {
                color = subColor;
            }
            // Fills the whole bitmap, erasing the drawing.
            drawView.fill(color);
            dialog.dismiss();
        });
        b.clearCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showHelpDialog() {
        HelpPaintBinding b = HelpPaintBinding.inflate(getLayoutInflater());
        // A null listener on the OK button just lets it close the dialog.
        new AlertDialog.Builder(this).setView(b.getRoot())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
