/*
 * Builds a flat list of every audio, video and subtitle track the player's selector has mapped,
 * shows it as a list dialog, and on a pick pins that track with a selection override. The
 * resulting parameters go into a static field, so restoreSelection can apply them to the selector
 * of the next player built in the process. A dismiss listener given to create is called after the
 * fragment's own dismissal handling.
 */
package app.dream.com.ui.exo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the audio, video or subtitle track of what is playing. The choice is kept and
 * put back on the next player's track selector by restoreSelection, so it lasts across channels.
 */
public class TrackSelectionDialog extends DialogFragment {

    /**
     * Static, so every dialog instance shares it; null until the first pick, and restoreSelection
     * does nothing while it is null.
     */
    private static DefaultTrackSelector.Parameters savedParameters;

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Fields are set directly rather than through arguments; if the fragment is recreated they are
     * null, and a null selector leads to the "No tracks to choose" message.
     */
    public static TrackSelectionDialog create(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /** Puts the last chosen tracks on a new player's selector. */
    public static void restoreSelection(DefaultTrackSelector trackSelector) {
        if (trackSelector != null && savedParameters != null) {
            trackSelector.setParameters(savedParameters);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null when there is no selector or the selector has not mapped any tracks yet, in which
        // case the loop below adds nothing.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        List<String> names = new ArrayList<>();
        List<int[]> tracks = new ArrayList<>();
        // names and tracks grow in step, so the list index the user picks is also the index of its
        // {renderer, group, track} triple; an audio renderer 1 with one group of two tracks adds
        // {1,0,0} and {1,0,1}.
        for (int renderer = 0; info != null && renderer < info.getRendererCount(); renderer++) {
            int type = info.getRendererType(renderer);
            if (type != C.TRACK_TYPE_AUDIO && type != C.TRACK_TYPE_VIDEO && type != C.TRACK_TYPE_TEXT) {
                continue;
            }
            TrackGroupArray groups = info.getTrackGroups(renderer);
            for (int group = 0; group < groups.length; group++) {
                for (int track = 0; track < groups.get(group).length; track++) {
                    Format format = groups.get(group).getFormat(track);
                    String kind = type == C.TRACK_TYPE_AUDIO ? "Audio" : type == C.TRACK_TYPE_VIDEO ? "Video" : "Subtitles";
                    // The label falls back to the MIME type when the track has no language.
                    names.add(kind + ": " + (format.language != null ? format.language : format.sampleMimeType));
                    tracks.add(new int[]{renderer, group, track});
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle("Tracks");
        if (tracks.isEmpty()) {
            return builder.setMessage("No tracks to choose").create();
        }
        return builder.setItems(names.toArray(new String[0]), (dialog, which) -> {
            int[] choice = tracks.get(which);
            // The override replaces any earlier one for this renderer and its track groups, so one
            // pick per renderer is kept while other renderers keep theirs.
            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(choice[0],
                    info.getTrackGroups(choice[0]), new DefaultTrackSelector.SelectionOverride(choice[1], choice[2])));
            // Saved after each pick, so a later restoreSelection reapplies the latest choice.
            savedParameters = trackSelector.getParameters();
        }).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
