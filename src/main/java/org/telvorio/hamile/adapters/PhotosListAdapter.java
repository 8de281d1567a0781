/*
 * Backs a list of photo thumbnails, one row per Photo, and turns taps and long presses on a
 * thumbnail into screen changes, sharing and deletion. getView loads each photo's file into the
 * row's ImageView through Picasso, scaled by BitmapTransform to 320 by 240. It also attaches a
 * click listener that opens SliderActivity and a long-click listener that offers a three-button
 * dialog. The Context, the list and the LocalDatabase come from the caller. Deletion changes both
 * the database and that same list object, then asks the list to redraw, and
 * notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package org.telvorio.hamile.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.AddPhotoActivity;
import org.telvorio.hamile.activities.SliderActivity;
import org.telvorio.hamile.models.Photo;
import org.telvorio.hamile.services.LocalDatabase;
import org.telvorio.hamile.utilities.BitmapTransform;

public class PhotosListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference: getCount, getItem and the delete button all index this same list, so a
     * caller that changes it should call notifyDataSetChanged afterwards.
     */
    private List<Photo> photos;

    private LocalDatabase localDatabase;


    public PhotosListAdapter(Context context, List<Photo> photos, LocalDatabase localDatabase) {
        this.context = context;
        this.photos = photos;
        this.localDatabase = localDatabase;
    }
    /**
     * Set by each getView call before the image load; it is null when the photo's path could not
     * be turned into a file uri.
     */
    private Uri uri = null;

    /**
     * Bounds handed to BitmapTransform for the small list thumbnails; SliderAdapter uses 2560 by
     * 1440 for its full-screen pages.
     */
    private static final int MAX_WIDTH = 320;
    private static final int MAX_HEIGHT = 240;

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the photo's own id, so it follows the photo rather than its place in the
        // list.
        return photos.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses a recycled row when the list offers one; otherwise it inflates against parent
        // without attaching, so the row's layout params come from parent.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.template_photo_list, parent, false);

        Photo photo = (Photo) getItem(position);

        // A null entry leaves the row as inflated or recycled, with whatever image and listeners
        // it last had.
        if (photo != null) {
            ImageView imageViewAlbum = convertView.findViewById(R.id.image_view_photo);
            try {
                 // new File throws NullPointerException for a null path, which lands in the catch
                 // and leaves uri null; the share button checks for that later.
                 uri = Uri.fromFile(new File(photo.getImagePath()));
            }catch (Exception e) {
                Log.d("AlbumListAdapter", e.toString());
                uri = null;
            }


            // Picasso loads asynchronously; on a recycled ImageView the new request replaces any
            // pending one for that view.
            Picasso.get()
                    .load(uri)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .into(imageViewAlbum);

            // Keep this row's own uri for sharing; the field is overwritten by other rows
            final Uri photoUri = uri;

            // position is captured at each bind; after a deletion, notifyDataSetChanged rebinds
            // the visible rows, so they get listeners with their new positions.
            imageViewAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SliderActivity.class);
                    intent.putExtra("position", position);

                    context.startActivity(intent);
                }
            });

            imageViewAlbum.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Positive is edit, negative is share and neutral is delete; because the
                    // dialog is cancelable, tapping outside closes it without doing anything.
                    new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.text_select_operation))
                            .setPositiveButton(context.getString(R.string.text_edit_note), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, AddPhotoActivity.class);
                                    intent.putExtra("photo", photos.get(position));

                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton(context.getString(R.string.text_share_photo), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (photoUri != null) {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        // The file uri is turned back into a path and then into a
                                        // content uri from FileProvider; getUriForFile throws
                                        // IllegalArgumentException if the authority has no
                                        // matching provider or the file lies outside its
                                        // configured paths.
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "org.telvorio.hamile.provider", new File(photoUri.getPath())));
                                        // Gives the app chosen in the chooser read access to that
                                        // content uri.
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.text_share_image_channel)));
                                    } else {
                                        // Reached when the photo's path yielded no uri.
                                        Toast.makeText(context, "Üzgünüm teknik bir arıza sebebiyle bu fotoğrafı paylaşamıyorum :(.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNeutralButton(context.getString(R.string.text_delete_photo), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion asks for a second confirmation; the give-up button
                                    // only closes it.
                                    new AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.text_warning))
                                            .setMessage(context.getString(R.string.text_are_you_sure))
                                            .setPositiveButton(context.getString(R.string.text_delete), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The database row goes first, then the list entry
                                                    // at the same index, and notifyDataSetChanged
                                                    // redraws the list from the shortened list.
                                                    localDatabase.deletePhoto(photos.get(position));
                                                    photos.remove(position);

                                                    notifyDataSetChanged();
                                                }
                                            })
                                            .setNegativeButton(context.getString(R.string.text_give_up), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();
                                }
                            })
                            .setCancelable(true)
                            .show();

                    // The long press is consumed, so releasing it does not also open the slider.
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces the list reference rather than copying its entries, so later changes the caller
     * makes to that list show after the next redraw.
     */
    public void notifyDataSetChanged(List<Photo> photos) {
        this.photos = photos;

        notifyDataSetChanged();
    }
}
