/*
 * Turns parallel title and image arrays into plain text rows of R.layout.uttarbanga_list, skipping
 * every entry whose title is null. The image strings are stored with each row, but getView draws
 * only the title.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Title rows, one per non-null title. Given {null} it has no rows, which lets a list show just
 * its header view.
 */
public class PhotoAdapter2 extends BaseAdapter {
    private LayoutInflater layoutInflater;
    ArrayList<Singlerows2> arrayList;

    public PhotoAdapter2(Activity activity, String[] text, String[] img) {
        arrayList = new ArrayList<>();
        for (int i = 0; i < text.length; i++) {
            // Skipping nulls shifts the positions. For titles {"a", null, "b"} the adapter has two
            // rows, and position 1 is "b", which is index 2 in the source arrays.
            if (text[i] != null) {
                arrayList.add(new Singlerows2(text[i], img[i]));
            }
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
            // Inflated only when no recycled row is passed in. The title is set on every call.
            convertView = layoutInflater.inflate(R.layout.uttarbanga_list, null);
        }
        ((TextView) convertView.findViewById(R.id.uttarbanga_list_text)).setText(arrayList.get(position).title);
        return convertView;
    }
}
