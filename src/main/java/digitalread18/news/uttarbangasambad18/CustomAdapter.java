/*
 * Adapts parallel title and image arrays into list rows of three kinds: the kind is chosen by
 * index in the constructor and picks both the layout and the image loader in getView. Kind zero
 * (indexes 0 and 9) uses a large-image row loaded with Glide. Kind first (8, 14, 19, 24, 29, 34,
 * 39) is text only. Every other index gets a small-image row loaded through Picasso.
 * getItemViewType maps each stored sequence back to a type, so the ListView only recycles views of
 * the same layout.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    private Activity activitys;
    private LayoutInflater layoutInflater;
    /**
     * zero through fourth are the row-kind codes stored in Singlerow.sequence and returned by
     * getItemViewType.
     */
    public static final int zero=0;
    private String[] imgs;
    private String[] titles;
    ArrayList<Singlerow> arrayList;
    public  static final int first=1;
    public  static final int second=2;
    public  static  final int third=3;
    public  static  final int fourth=4;

    /**
     * img must be at least as long as text, because imgs[i] is read for every title index.
     */
    public CustomAdapter(Activity activity, String[] text, String[] img){
        activitys=activity;
        titles=text;
        imgs=img;
        arrayList=new ArrayList<>();


        // Trace: i=0 gives zero, 1-7 second, 8 first, 9 zero, 10-13 second, 14 first, 15-18
        // second, and so on in steps of five up to 39.
        for (int i = 0; i <titles.length ; i++) {
            if(i==0||i==9){
                arrayList.add(new Singlerow(titles[i],imgs[i],zero));
            }
            else{
                if(i==8||i==14||i==19||i==24||i==29||i==34||i==39){
                    arrayList.add(new Singlerow(titles[i],imgs[i],first));
                }
                else {
                    arrayList.add(new Singlerow(titles[i],imgs[i],second));
                }
            }
        }
        layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int position) {
     return position;
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup parent) {
        ViewHolder holder;
         // A holder is built only for a new view. Because the ListView recycles within a view
         // type, a convertView always matches the layout chosen for this position.
         if(convertView==null){
             if(getItemViewType(position)==zero){

                 convertView=layoutInflater.inflate(R.layout.position0,null);
                 holder=new ViewHolder();
                 holder.textView=(TextView)convertView.findViewById(R.id.textView);
                 holder.imageView=(ImageView)convertView.findViewById(R.id.imageView2);
                 convertView.setTag(holder);
             }
             else if(getItemViewType(position)==first){
                 convertView=layoutInflater.inflate(R.layout.position1,null);
                 holder=new ViewHolder();
                 // The text-only layout leaves holder.imageView null; this is harmless because
                 // image code below runs only for kinds zero and second.
                 holder.textView=(TextView)convertView.findViewById(R.id.only_textView_haha);
                 convertView.setTag(holder);
             }
             else {
                 convertView=layoutInflater.inflate(R.layout.uttarbanga_list,null);
                 holder=new ViewHolder();
                 holder.textView=(TextView)convertView.findViewById(R.id.uttarbanga_list_text);
                 holder.imageView=(ImageView)convertView.findViewById(R.id.uttarbanga_list_image);
                 convertView.setTag(holder);
             }
        }
        else {
             holder=(ViewHolder)convertView.getTag();
         }
        Singlerow temp=arrayList.get(position);
        holder.textView.setText(temp.title);
        Drawable draw;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            draw=activitys.getResources().getDrawable(R.drawable.uttarbanga_sambad,null);
        }else {
            draw=activitys.getResources().getDrawable(R.drawable.uttarbanga_sambad);
        }
        if (getItemViewType(position)==zero) {
            if(temp.img.contains("http://") || temp.img.contains("https://")) {
                Glide.with(activitys).load(temp.img).into(holder.imageView);
            }
            else{
                // A recycled row may hold another row's image or its pending load.
                Glide.clear(holder.imageView);
                holder.imageView.setImageDrawable(draw);
            }

       }
        else if(getItemViewType(position)==second){
            if(temp.img.contains("http://") || temp.img.contains("https://")) {
                // Remote images are resized to 140 x 105 px, with the app drawable shown while
                // loading.
                Picasso.with(activitys).load(temp.img).placeholder(draw).resize(140,105).into(holder.imageView);
            }
            else{
                // Cancelling stops an earlier request made on this recycled view from replacing
                // the placeholder later.
                Picasso.with(activitys).cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(draw);
            }



        }
       return  convertView;
    }
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public int getItemViewType(int position) {

        // Any sequence other than zero or first, including third or fourth, is reported as second.
        Singlerow singlerow=arrayList.get(position);

       int s2;
        if (singlerow.sequence==zero){
            s2=zero;
        }
        else
            if(singlerow.sequence==first){
             s2=first;
            }
            else
                s2=second;
       return s2;
    }

   /**
    * Caches the row's text and image views in the row's tag so recycled rows skip findViewById.
    */
   static class ViewHolder{
        TextView textView;
        ImageView imageView;

    }
}
