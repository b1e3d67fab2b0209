package com.zaltefen.amaarherocustomer.others;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zaltefen.amaarherocustomer.DBHelper.DBHelper;
import com.zaltefen.amaarherocustomer.R;

/**
 * The 360 view: the 24 frames of one model, stored in the gallery table under the model name
 * (argument "image_name") as images "1".."24", turned by dragging the picture sideways or by the
 * seek bar.
 */
public class ExampleBottomSheetDialog extends BottomSheetDialogFragment {

    private static final String TAG = "ExampleBottomSheet";
    /**
     * Must match the number of stored images. Both the seek bar range and the wrap-around are
     * built on it.
     */
    private static final int FRAME_COUNT = 24;
    /**
     * Horizontal drag in pixels that turns the bike by one frame.
     */
    private static final int STEP_PX = 20;

    private BottomSheetListener mListener;
    /**
     * The frames as stored (compressed); each is decoded only when shown.
     */
    private byte[][] frames = new byte[FRAME_COUNT][];
    private ImageView img_360;
    private SeekBar seekBar;
    private int currentFrame = 0;
    private float lastX;

    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_360, container, false);
        img_360 = v.findViewById(R.id.img_360);
        seekBar = v.findViewById(R.id.seekbar_360);
        Button btn_close = v.findViewById(R.id.btn_close_360);

        Bundle args = getArguments();
        // Without arguments, image_name is null and is passed as null to every one of the 24
        // lookups.
        String image_name = args != null ? args.getString("image_name") : null;
        Log.i(TAG, "onCreateView: " + image_name + " from " + (args != null ? args.getString("FullImage_path") : null));

        DBHelper dbHelper = new DBHelper(getContext());
        // Slot i holds image i + 1, so slot 0 is image "1" and slot 23 is image "24".
        for (int i = 0; i < FRAME_COUNT; i++) {
            frames[i] = dbHelper.getImageByName(image_name, String.valueOf(i + 1));
        }
        // All frames are read before any is shown, so the helper can be closed here.
        dbHelper.close();

        // Positions 0..23, one per frame, so progress is the frame index itself.
        seekBar.setMax(FRAME_COUNT - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user moves and for setProgress calls made by the drag.
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        img_360.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        // Keeps the sheet from taking the drag as a swipe down.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The cast truncates toward zero, so a drag under 20 px in either
                        // direction turns nothing. For example, +45 px gives 2 steps and -45 px
                        // gives -2.
                        int steps = (int) ((event.getX() - lastX) / STEP_PX);
                        // From frame 1, -3 steps gives ((1 - 3) % 24 + 24) % 24 = 22.
                        if (steps != 0) {
                            // Only the pixels used up are taken off. In the 45 px case the 5 px
                            // left over count toward the next step.
                            lastX += steps * STEP_PX;
                            // Dragging past either end wraps round, as the bike turns full circle.
                            int next = ((currentFrame + steps) % FRAME_COUNT + FRAME_COUNT) % FRAME_COUNT;
                            // The seek bar follows the drag; its listener shows the frame.
                            seekBar.setProgress(next);
                            // Skips a second decode when the seek bar listener has already shown
                            // this frame.
                            if (currentFrame != next) {
                                showFrame(next);
                            }
                        }
                        return true;
                    default:
                        // Every event is consumed, so the rest of the gesture stays with this
                        // view.
                        return true;
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is null when the host does not implement the interface. The sheet
                // still closes.
                if (mListener != null) {
                    mListener.onButtonClicked("close");
                }
                dismiss();
            }
        });

        // The seek bar already sits at 0, so its listener will not fire for the first frame. This
        // call shows it.
        showFrame(0);
        return v;
    }

    /**
     * Shows frame index (0-based, image "index + 1"); a frame that is missing or cannot be
     * decoded leaves the previous picture in place.
     */
    private void showFrame(int index) {
        // Set even when the frame is missing, so the next drag counts from the requested position.
        currentFrame = index;
        byte[] frame = frames[index];
        if (frame != null) {
            img_360.setImageBitmap(BitmapFactory.decodeByteArray(frame, 0, frame.length));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host without the interface is only logged, which leaves mListener null.
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach: " + context + " does not implement BottomSheetListener");
        }
    }
}
