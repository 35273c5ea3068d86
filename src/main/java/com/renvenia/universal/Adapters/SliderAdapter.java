/*
 * Feeds a ViewPager with one page per string, and each page is a text view inside a clickable
 * layout. instantiateItem builds a page, adds it to the pager and returns the page view itself as
 * the page key. isViewFromObject matches on that identity, and destroyItem removes the same view
 * when the pager drops the page. Tapping a page opens a dialog that shows its text.
 */
package com.renvenia.universal.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvenia.universal.R;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    private Context context;
    private List<String> notificationlist;
    public SliderAdapter(Context context, List<String> notificationlist){
        this.context = context;
        this.notificationlist = notificationlist;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives a pager with no pages.
        return notificationlist.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the inflated view as its key
        // object.
        return view==object;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with a null parent, so the page is not attached here and layout params from the
        // XML root are not applied; the pager adds the page below.
        View v = layoutInflater.inflate(R.layout.item_slider, null);
        TextView textView = v.findViewById(R.id.textView);
        LinearLayout linearLayout = v.findViewById(R.id.linearLayout);
        textView.setText(notificationlist.get(position));
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Reads the text back from the TextView rather than from the list, so the dialog
                // shows exactly what the page displays.
                showNotification("Notification", textView.getText().toString());

            }

        });
        // The container is cast to ViewPager, so this adapter works only with a ViewPager. Index 0
        // puts the new view first among the pager's children.
        ViewPager vp = (ViewPager) container;
        vp.addView(v,0);

        return v;

    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View v = (View) object;
        vp.removeView(v);
    }
    /*
     * ShowAlert Dialog
     * ****/
    private void showNotification(String title, String message) {
        // The dialog has one "ok" button that only dismisses it. The context must be able to host
        // an AppCompat AlertDialog, such as an Activity with an AppCompat theme.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }

                }).show();
    }
}
