/*
 * Supplies the pages of a ViewPager, one large photo with its note per Photo. instantiateItem
 * inflates a page, loads the photo through Picasso, and fills and wires the scrollable note. It
 * then starts a ResizeAnimation on the note panel, adds the page to the container and returns the
 * page itself as its key. isViewFromObject matches on that identity, and destroyItem removes the
 * same view. Touches on the note are reported to the SliderInterface given by the caller.
 */
package org.telvorio.hamile.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.telvorio.hamile.R;
import org.telvorio.hamile.interfaces.SliderInterface;
import org.telvorio.hamile.models.Photo;
import org.telvorio.hamile.utilities.BitmapTransform;
import org.telvorio.hamile.utilities.ResizeAnimation;

public class SliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * Height handed to each page's note animation, computed once in the constructor.
     */
    private int height;
    private List<Photo> photos;
    private SliderInterface sliderInterface;

    private static final int MAX_WIDTH = 2560;
    private static final int MAX_HEIGHT = 1440;

    public SliderAdapter(Context context, List<Photo> photos, SliderInterface sliderInterface) {
        this.context = context;
        this.photos = photos;
        this.sliderInterface = sliderInterface;
        // Five times the note text size plus twice the note margin, each cut to whole pixels
        // before multiplying; e.g. 16.5 px text and an 8 px margin give 16*5 + 8*2 = 96.
        height = (int) context.getResources().getDimension(R.dimen.text_size_image_note) * 5 + (int) context.getResources().getDimension(R.dimen.margin_image_note) * 2;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the container's context for inflation, shadowing the field.
        Context context = container.getContext();
        // Inflated with no parent; it is attached by container.addView further down.
        RelativeLayout v = (RelativeLayout) ViewGroup.inflate(context, R.layout.template_slider, null);

        ImageView imageViewPicture = (ImageView) v.findViewById(R.id.image_view_picture);

        if(TextUtils.isEmpty(photos.get(position).getImagePath()))
            photos.get(position).setImagePath("a");

        // sqrt(2560 * 1440) = sqrt(3686400) = 1920, so resize with centerInside fits the picture
        // inside a 1920 by 1920 box while keeping its aspect ratio.
        int MAX_PIXELS = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
        Uri uri = null;

        try {
            // A failure here is only logged, and uri stays null for the Picasso call.
            uri = Uri.fromFile(new File(photos.get(position).getImagePath()));
        }catch (Exception e) {
            Log.d("AlbumListAdapter", e.toString());
        }

        Picasso.get()
                .load(uri)
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                .resize(MAX_PIXELS, MAX_PIXELS)
                .centerInside()
                .into(imageViewPicture);

        TextView textViewNote = (TextView) v.findViewById(R.id.text_view_image_note);
        textViewNote.setText(photos.get(position).getDescription());
        textViewNote.setMovementMethod(new ScrollingMovementMethod());

        // ACTION_UP reports 0 and every other action reports 1 to the SliderInterface; returning
        // false lets the TextView still handle the event, so its ScrollingMovementMethod keeps
        // scrolling.
        textViewNote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                    sliderInterface.removeCallback(0);
                else
                    sliderInterface.removeCallback(1);

                return false;
            }
        });

        LinearLayout note_linear_layout = (LinearLayout) v.findViewById(R.id.linear_layout_image_note);

        // Started anew for every page the pager instantiates, lasting 500 ms, with parameters 0
        // and the height computed in the constructor.
        ResizeAnimation resizeAnimation = new ResizeAnimation(note_linear_layout);
        resizeAnimation.setDuration(500);
        resizeAnimation.setFillAfter(false);
        resizeAnimation.setParams(0, height);
        note_linear_layout.startAnimation(resizeAnimation);

        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

   @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the page view itself.
        return view == object;
    }
}
