/*
 * Adapter that pairs each title with the image string at the same index and shows them as rows of
 * text plus thumbnail. The constructor copies the two arrays into Singlerows once; getView reuses
 * row views through ViewHolder, loading the thumbnail with Picasso when the string holds an http
 * or https address and showing the bundled placeholder otherwise.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private Activity activitys;
    private String[] titles;
    private String[] imgs;
    private LayoutInflater layoutInflater;
    ArrayList<Singlerows> arrayList;
    public PhotoAdapter(Activity activity, String[] text, String[] img) {
        activitys = activity;
        titles = text;
        imgs = img;
        arrayList = new ArrayList<>();
        // Loops over titles, so img must be at least as long; each img entry must be non-null
        // because getView calls contains on it.
        for (int i=0; i<titles.length; i++){
            arrayList.add(new Singlerows(titles[i],imgs[i]));
        }
        layoutInflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder view;
        if (convertView==null) {
            convertView = layoutInflater.inflate(R.layout.uttarbanga_list, null);
            view = new ViewHolder();
            view.textView = (TextView) convertView.findViewById(R.id.uttarbanga_list_text);
            view.imageView = (ImageView)convertView.findViewById(R.id.uttarbanga_list_image);
            // The holder rides on the row view, so reused rows skip findViewById.
            convertView.setTag(view);
        } else {
            view = (ViewHolder)convertView.getTag();
        }
        Singlerows temp = arrayList.get(position);
        view.textView.setText(temp.title);
        Drawable placeholder=null;
        // The two-argument getDrawable exists from API 21; older devices use the one-argument
        // form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placeholder = activitys.getResources().getDrawable(R.drawable.uttarbanga_sambad,null);
        } else {
            placeholder = activitys.getResources().getDrawable(R.drawable.uttarbanga_sambad);
        }
        // contains, not startsWith, so an address anywhere in the string counts.
        if (temp.img.contains("http://") || temp.img.contains("https://")){
            // The placeholder shows until the download finishes; resize(140, 105) scales the
            // bitmap to 140 by 105 pixels before display.
            Picasso.with(activitys).load(temp.img).placeholder(placeholder).resize(140,105).into(view.imageView);
        }
        else{
            // A recycled row's pending load would otherwise show another row's image later.
            Picasso.with(activitys).cancelRequest(view.imageView);
            view.imageView.setImageDrawable(placeholder);
        }

        return convertView;
    }


    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
