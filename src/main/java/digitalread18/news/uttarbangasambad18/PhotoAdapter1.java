/*
 * Turns two parallel arrays, titles and image addresses, into rows of R.layout.position0. Each
 * row's address is loaded with Glide, and any string that is not an http or https address falls
 * back to a bundled drawable. The rows are built once in the constructor. getView reuses
 * convertView and sets both the text and the image on every call, so a recycled row never shows
 * the previous row's picture.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Picture rows for the one category that is read as pictures: each title over its picture at the
 * full width of the list.
 */
public class PhotoAdapter1 extends BaseAdapter {
    private Activity activitys;
    private LayoutInflater layoutInflater;
    ArrayList<Singlerows1> arrayList;

    /**
     * Pairs text[i] with img[i] by index. img must be at least as long as text, or the loop throws
     * ArrayIndexOutOfBoundsException. Null titles are kept here, unlike in PhotoAdapter2.
     */
    public PhotoAdapter1(Activity activity, String[] text, String[] img) {
        activitys = activity;
        arrayList = new ArrayList<>();
        for (int i = 0; i < text.length; i++) {
            arrayList.add(new Singlerows1(text[i], img[i]));
        }
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle. Otherwise the old row is rebound
            // below.
            convertView = layoutInflater.inflate(R.layout.position0, null);
        }
        Singlerows1 temp = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.textView)).setText(temp.title);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView2);
        // Rows without a picture ("NULL") keep the layout's placeholder.
        if (temp.img.contains("http://") || temp.img.contains("https://")) {
            Glide.with(activitys).load(temp.img).into(imageView);
        } else {
            // Cancels any Glide load still pending for this recycled view, so a late image cannot
            // replace the placeholder set next.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.uttarbanga_sambad);
        }
        return convertView;
    }
}
