/*
 * Runs the home screen: a navigation drawer, six cards that each open another screen, a paging
 * strip of notification texts, and a toolbar badge showing an unread chat count. On start it
 * checks the network, then asks the server whether the stored mobile number has expired. If it has
 * not expired, it checks whether the account is active, and only then loads notifications into the
 * ViewPager. An expired account gets a non-cancelable dialog offering logout or a phone call; an
 * inactive account is sent to LoginActivity with login_flag set to "false". One ProgressDialog and
 * one Timer, both created in setUpUI, are shared by the later request and slider code.
 */
package com.renvenia.universal;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.renvenia.universal.Adapters.SliderAdapter;
import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Models.NotificationModel;
import com.renvenia.universal.Models.TodaysVideoModel;
import com.renvenia.universal.Models.chatcountModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the six cards and for the drawer menu, so both route through
 * methods of this class rather than separate listener objects.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched in
     * onRequestPermissionsResult to know the answer belongs to the call button.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    DrawerLayout drawer;
    NavigationView navigationView;

    ImageView imV;
    Boolean isPressed = false;
    TabLayout indicator;
    CardView ac1, ac2, ac3, ac4, ac5,ac6;
    LinearLayout ll_notification;
    TextView textCartItemCount;
    /**
     * Last unread count parsed from the server; 0 hides the badge and any other value is shown as
     * text.
     */
    int mCartItemCount = 0;
    ProgressDialog progressDialog;
    /**
     * Holds the ACTION_CALL intent built by the dialog's call button so it can still be started
     * after the permission prompt returns in onRequestPermissionsResult.
     */
    Intent callintent;
    ViewPager viewPager;
    /**
     * Notification texts shown by the slider; getNotifications appends to it and SliderTimer reads
     * its size to know where to wrap.
     */
    List<String> notificationlist;
    /**
     * Background timer that drives SliderTimer; it is cancelled in onDestroy.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind a translucent system navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.home_drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        // A single space is set so the toolbar shows no visible app label; an empty title would
        // fall back to nothing different only if the platform accepted it, so the space is what
        // the code relies on.
        getSupportActionBar().setTitle(" ");
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, ActionBarDrawerToggle sends toolbar navigation
        // clicks to the listener set below instead of toggling by itself, so that listener must
        // open and close the drawer.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu_);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView =navigationView.getHeaderView(0);
        TextView user = hView.findViewById(R.id.tv_user);
        TextView mob = hView.findViewById(R.id.tv_mob);
        // The drawer header shows the stored user name and mobile number read from preferences.
        user.setText(new PreferenceHelper(this).getString("user_name"));
        mob.setText(new PreferenceHelper(this).getString("mobile"));
        imV=findViewById(R.id.imvhome);
        // Picks the home background from the stored user group: "1" gets universal_one and every
        // other value gets universal_two.
        String myval=new PreferenceHelper(this).getString("user_group");
        if (myval.equals("1")){
            imV.setBackground(getDrawable(R.drawable.universal_one));
        }else{
            imV.setBackground(getDrawable(R.drawable.universal_two));
        }
        // Toggles the drawer on the custom menu icon: opens it when closed, closes it when open.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawer.isDrawerOpen(GravityCompat.START))
                    drawer.openDrawer(GravityCompat.START);
                else
                    drawer.closeDrawer(GravityCompat.START);
            }
        });
        // Runs after the drawer is set up, because setUpUI starts network calls whose callbacks
        // use views and fields this method has already assigned.
        setUpUI();
    }

    /**
     * Binds the cards, starts the slider timer, creates the shared progress dialog, and then
     * starts the account checks. The dialog and timer must exist before any callback that uses
     * them can run.
     */
    private void setUpUI() {
        ac1 = findViewById(R.id.ac1);
        ac2 = findViewById(R.id.ac2);
        ac3 = findViewById(R.id.ac3);
        ac4 = findViewById(R.id.ac4);
        ac5 = findViewById(R.id.ac5);
        ac6 = findViewById(R.id.ac6);
        ac1.setOnClickListener(this);
        ac2.setOnClickListener(this);
        ac3.setOnClickListener(this);
        ac4.setOnClickListener(this);
        ac5.setOnClickListener(this);
        ac6.setOnClickListener(this);
        // The notification strip container; getNotifications shows or hides it depending on the
        // server status.
        ll_notification=findViewById(R.id.llbottom);
        viewPager=findViewById(R.id.viewPager);
        indicator=findViewById(R.id.indicator);
        notificationlist=new ArrayList<>();
        timer=new Timer();
        // The first page change comes after 4000 ms, then every 6000 ms. Each tick runs
        // SliderTimer on the timer's own thread.
        timer.scheduleAtFixedRate(new SliderTimer(),4000,6000);
        // Single dialog reused by logoutFromServer and get_todaysvideo through setProgressDialog.
        progressDialog=new ProgressDialog(HomeActivity.this);
        // Only when online does the chain checkUserExpired then checkIfUserActive then
        // getNotifications start; offline, the screen stays without notifications until it is
        // recreated.
        if (Constants.isNetworkConnected(this)) {
            checkUserExpired();
        } else {
            Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notificationicon, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_notify);
        View actionView = menuItem.getActionView();
        // The badge lives in the menu item's custom action view, so it can only be found after the
        // menu is inflated; until then textCartItemCount is null and setupBadge skips it.
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        // Draws the badge with the current count (0 at first, so hidden), and starts a count
        // request when online.
        setupBadge();
        // Starts a second count request alongside the one setupBadge may have started, so two
        // request chains can run at once.
        getChatCount();
        // A menu item with a custom action view does not deliver its clicks to
        // onOptionsItemSelected by itself, so the view forwards them by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notification icon opens ChatActivity only when online; offline it shows a toast and
        // stays here.
        if (item.getItemId() == R.id.action_notify) {
            if (Constants.isNetworkConnected(this)) {
                startActivity(new Intent(HomeActivity.this, ChatActivity.class));
                // Home is finished after launching so it is not left on the back stack behind the
                // chat screen.
                this.finish();
            }
            else{
                Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
            }
        }
        // Lets the superclass handle any other items, such as the drawer toggle.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Every card first checks the network. Offline, it shows the same toast and does nothing
        // else. Cards ac1 to ac5 open a screen and finish this one.
        switch (v.getId()){
            case R.id.ac1:
                if (Constants.isNetworkConnected(this)){
                    i=new Intent(HomeActivity.this,LiveClassActivity.class);
                    startActivity(i);
                    this.finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ac2:
                if (Constants.isNetworkConnected(this)){
                    i=new Intent(HomeActivity.this,TestQPatternActivity.class);
                    startActivity(i);
                    this.finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ac3:
                if (Constants.isNetworkConnected(this)){
                    i=new Intent(HomeActivity.this,MockRanklistActivity.class);
                    startActivity(i);
                    this.finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                }
                break;
                case R.id.ac4:
                if (Constants.isNetworkConnected(this)){
                    i=new Intent(HomeActivity.this, OnlineVideoPdfActivity.class);
                    // Cards ac4 and ac5 open the same OnlineVideoPdfActivity and differ only in
                    // the "str" extra, "v" here and "p" below, which that screen reads to choose
                    // its content.
                    i.putExtra("str","v");
                    startActivity(i);
                    this.finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ac5:
                if (Constants.isNetworkConnected(this)){
                    i=new Intent(HomeActivity.this, OnlineVideoPdfActivity.class);
                    i.putExtra("str","p");
                    startActivity(i);
                    this.finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ac6:
                if (Constants.isNetworkConnected(this)){
                // Unlike the other cards, this one does not finish Home itself; get_todaysvideo
                // finishes it only after a playable video has been opened.
                get_todaysvideo();
            }
            else{
                Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
            }
            break;
        }

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it ask whether to
        // leave the app.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
         exitDialog();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider timer and the badge polling end with the screen.
        timer.cancel();
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Choosing Home does nothing besides the drawer closing below, since this screen is
        // already shown.
        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
            this.finish();
        } else if (id == R.id.nav_logout) {
            logoutDialog();
        } else if (id == R.id.nav_onlineclass) {
            if (Constants.isNetworkConnected(this)) {
                startActivity(new Intent(this, LiveVideoActivity.class));
                this.finish();
            } else {
                Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
            }
        }
        // Closes the drawer for every choice. Returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    private void logoutDialog() {
        // The dialog is not cancelable, so the user must choose Logout or Cancel. Logout reaches
        // the server only when online; offline it just shows a toast.
        new AlertDialog.Builder(this)
                .setTitle("Confirmation").setCancelable(false)
                .setMessage("Are you sure want to logout?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Constants.isNetworkConnected(HomeActivity.this)) {
                            logoutFromServer();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();

    }

    private void exitDialog() {
        // Asks before leaving. "yes" finishes this activity, and because the dialog is not
        // cancelable, back or an outside touch does not dismiss it.
        new AlertDialog.Builder(this)
                .setTitle("Confirmation").setCancelable(false)
                .setMessage("Do you want to exit?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .show();

    }
    /**
     * Loads notification texts into the slider. It runs only after checkIfUserActive reports an
     * active account.
     */
    private void getNotifications(){
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<NotificationModel> call=apii.getAllNotifications("YOUR_API_KEY");
        call.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                NotificationModel response1=response.body();
                if (response1!=null) {
                    String st = response.body().status;
                    // Status "true" shows the strip and appends one text per returned item. Any
                    // other status hides the strip. A null body leaves the strip unchanged.
                    if (st.equals("true")){
                        ll_notification.setVisibility(View.VISIBLE);
                       List<NotificationModel.Datum> data=response.body().getNotify();
                        for (int i=0;i<data.size();i++){
                            String noti=data.get(i).getNoti_notification();
                            notificationlist.add(noti);
                        }
                        SliderAdapter sliderAdapter=new SliderAdapter(HomeActivity.this,notificationlist);
                        viewPager.setAdapter(sliderAdapter);
                        // Passing true makes the tab dots follow later changes to the pager's
                        // adapter, so their count matches the number of pages.
                        indicator.setupWithViewPager(viewPager,true);
                    }
                    else{
                        ll_notification.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
              call.cancel();
            }
        });
    }


    /**
     * Sends the stored mobile number and password to the logout endpoint behind a blocking
     * spinner. Every response and failure path dismisses the spinner, so the screen is never left
     * locked.
     */
    private void logoutFromServer() {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        Call<CommonResponseModel> call=apii.logout("YOUR_API_KEY",new PreferenceHelper(this).getString("mobile"),new PreferenceHelper(this).getString("user_password"));
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                CommonResponseModel response1=response.body();
                if (response1!=null) {
                String st=response.body().status;
                    if (st.equals("true")){

                        // Clearing login_flag before opening LoginActivity keeps the stored login
                        // from being treated as still valid.
                        new PreferenceHelper(HomeActivity.this).putString("login_flag","false");
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the task before LoginActivity
                        // starts, so back from the login screen cannot return to Home or earlier
                        // screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Dismissed before finish so the dialog is not still attached to a
                        // finishing activity.
                        progressDialog.dismiss();
                        startActivity(intent);
                        HomeActivity.this.finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(HomeActivity.this,"Something went wrong. Please try again later",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // A null body, for example from a non-success HTTP code, only removes the
                    // spinner and shows no message.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
            }
        });

    }
    /**
     * Reconfigures and shows the single dialog created in setUpUI. It must only be called after
     * setUpUI has run.
     */
    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        // Not cancelable, so back cannot hide it while a request is pending; the callbacks must
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
    /**
     * Second step of the startup chain, reached only when checkUserExpired reports status "false".
     * It sends the stored mobile number and password to the status endpoint.
     */
    private void checkIfUserActive() {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<CommonResponseModel> call = apii.CheckStatus("YOUR_API_KEY", new PreferenceHelper(this).getString("mobile"), new PreferenceHelper(this).getString("user_password"));
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                CommonResponseModel response1 = response.body();
                if (response1 != null) {
                    String st = response.body().status;
                    String msg=response.body().message;

                    // Status "true" means the account may continue, so notifications are loaded.
                    // Any other status shows the server's message and forces a fresh login.
                    if (st.equals("true")) {
                        if (Constants.isNetworkConnected(HomeActivity.this)) {
                            getNotifications();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of passing null to makeText.
                        Toast.makeText(getApplicationContext(),""+msg,Toast.LENGTH_SHORT).show();
                        // Same reset as a successful logout: the login flag is cleared and
                        // LoginActivity starts in a new, emptied task.
                        new PreferenceHelper(HomeActivity.this).putString("login_flag","false");
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        HomeActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
            }
        });
    }
    /**
     * First step of the startup chain. It sends only the stored mobile number. Status "false"
     * moves on to the active check; any other status shows the expired dialog with the contact
     * number from the response.
     */
    private void checkUserExpired(){
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<CommonResponseModel> call=apii.CheckExpiredUser("YOUR_API_KEY",new PreferenceHelper(this).getString("mobile"));
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                CommonResponseModel response1=response.body();
                if (response1!=null) {
                    String st=response.body().status;
                    String msg=response.body().message;
                    // Only the exact string "false" means not expired, so a status such as "true"
                    // or any other value leads to the expired dialog.
                    if (st.equals("false")){
                        if (Constants.isNetworkConnected(HomeActivity.this)){
                            checkIfUserActive();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"Please check your network connectivity",Toast.LENGTH_SHORT).show();
                        }
                    }else
                    {
                        String mob=response.body().mobile;
                        showDialog(mob);
                    }

                }else{
                    // A null body, such as from an error HTTP code, stops the chain here, so no
                    // active check or notifications follow.
                    Toast.makeText(getApplicationContext(),"No response. Please try later",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
            }
            // Shows the account-expired dialog with an optional contact number to call
            void showDialog(String mblno){
                // The dialog is defined inside the callback class, so it runs only from onResponse
                // and reaches the activity through HomeActivity.this.
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.expiredlayout);
                TextView mobnumber = dialog.findViewById(R.id.text_dialog);
                Button dialogButton = dialog.findViewById(R.id.btn_dialog);
                Button dialongbtnCall=dialog.findViewById(R.id.btn_Call);
                // With an empty number, both the call button and the number text are hidden and
                // only the logout button remains.
                if (mblno.equals("")){
                    dialongbtnCall.setVisibility(View.GONE);
                    mobnumber.setVisibility(View.GONE);
                }else{
                    dialongbtnCall.setVisibility(View.VISIBLE);
                    mobnumber.setVisibility(View.VISIBLE);
                    mobnumber.setText(mblno);
                }

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline, the tap does nothing and the non-cancelable dialog stays open,
                        // so the user can only retry.
                        if (Constants.isNetworkConnected(HomeActivity.this)) {
                            dialog.cancel();
                            logoutFromServer();
                        }
                    }
                });
                dialongbtnCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is read back from the TextView that showDialog filled, so the
                        // call targets exactly what is displayed.
                        String phoneNumber=mobnumber.getText().toString().trim();
                        callintent = new Intent(Intent.ACTION_CALL);
                        callintent.setData(Uri.parse("tel:" + phoneNumber));
                        // Without CALL_PHONE granted, the intent is kept in callintent and the
                        // permission prompt is shown. onRequestPermissionsResult starts the call
                        // if the user grants it.
                        if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                        } else {
                            startActivity(callintent);
                        }

                    }
                });
                dialog.show();
            }
        });
    }
    /**
     * Finishes a call the user started before granting permission. A denied or cancelled prompt,
     * where grantResults is empty or the first entry is not granted, makes no call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callintent);
                }
                break;
        }
    }
    // Advances the notification slider, wrapping back to the first page
    private class SliderTimer extends TimerTask{

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so the page change is
            // posted to the UI thread, where ViewPager must be touched.
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With 3 notifications, pages go 0, 1, 2, then back to 0. With an empty list,
                    // size - 1 is -1, so the test fails and setCurrentItem(0) is called every
                    // tick.
                    if (viewPager.getCurrentItem()<notificationlist.size()-1){
                        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    }else{
                        viewPager.setCurrentItem(0);
                    }
                }
            });

        }
    }

    /**
     * Shows mCartItemCount on the badge, hiding it at 0. When online it then requests a new count,
     * and the response calls this method again, so the count keeps being polled.
     */
    private void setupBadge() {
        // The badge is null until onCreateOptionsMenu has inflated the menu, so early calls only
        // trigger the count request.
        if (textCartItemCount != null) {
            // Visibility is changed only when it differs, which avoids redundant layout requests
            // on each poll.
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(mCartItemCount));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // This call is what links each displayed count to the next request.
        if (Constants.isNetworkConnected(this)) {
            getChatCount();
        }

    }
    /**
     * Fetches the unread count for the stored user id and class. Each non-null response or failure
     * leads to another request while online, and the isDestroyed check is what ends the chain.
     */
    private void getChatCount(){
        // Stops the polling once the activity is destroyed, since callbacks can still arrive after
        // onDestroy.
        if (isDestroyed()) return;
        String userid=new PreferenceHelper(this).getString("user_id");
        String userclass=new PreferenceHelper(this).getString("user_class");
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        Call<chatcountModel> call=apii.newchatcount("YOUR_API_KEY",userid,userclass);
        call.enqueue(new Callback<chatcountModel>() {
            @Override
            public void onResponse(Call<chatcountModel> call, Response<chatcountModel> response) {
                chatcountModel response1=response.body();
                if (response1!=null){
                    String status=response.body().status;
                    if (status.equals("true")){
                        // mes_count must be a decimal integer string; Integer.parseInt throws
                        // NumberFormatException otherwise. For example, "4" sets the badge to 4.
                        mCartItemCount = Integer.parseInt(response.body().mes_count);
                        setupBadge();
                    }
                    else{
                      // A status other than "true" retries at once while online, with no delay
                      // between attempts.
                      if (Constants.isNetworkConnected(HomeActivity.this)){
                          getChatCount();
                      }
                    }
                }
            }

            @Override
            public void onFailure(Call<chatcountModel> call, Throwable t) {
            call.cancel();
            // A failed request is retried immediately while online. A null body in onResponse,
            // however, ends the chain.
            if (Constants.isNetworkConnected(HomeActivity.this)){
                getChatCount();
            }
            }
        });
    }
    /**
     * Fetches today's video list for the stored class and opens a player for the first entry only,
     * finishing Home once a player has been launched.
     */
    private void get_todaysvideo() {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // Shows the shared spinner. Each branch below dismisses it except a "true" status, where
        // it is dismissed before the data is checked.
        setProgressDialog();
        Call<TodaysVideoModel> call = apii.getTodaysVideoList("YOUR_API_KEY", new PreferenceHelper(this).getString("user_class"));
        call.enqueue(new Callback<TodaysVideoModel>() {
            @Override
            public void onResponse(Call<TodaysVideoModel> call, Response<TodaysVideoModel> response) {
                Log.d("TAG", "" + response.code());
                TodaysVideoModel response1 = response.body();
                // A null body only removes the spinner, with no message shown.
                if (response1 != null) {
                    String st = response.body().getStatus();
                    String imgeurl = response.body().getVideo_path();
                    if (st.equals("true")) {
                        progressDialog.dismiss();
                        // A "true" status with no data or an empty list stays on Home with the
                        // spinner already gone and no message.
                        if (response1.data != null && response1.data.size() > 0) {
                            // Only element 0 is used; any further videos in the list are ignored.
                            String type = response1.getData().get(0).getVid_type();
                            String vidid = response1.getData().get(0).getVid_id();
                            String vdate = response1.getData().get(0).getVid_date();
                            String title = response1.getData().get(0).getVid_title();
                            String description = response1.getData().get(0).getVid_description();
                            // Type "2" passes only the video id and the stored external id to
                            // YoutubevideoActivity, tagging the caller as "home"; every other type
                            // plays a hosted file.
                            if (type.equals("2")) {
                                String vedio_url = response1.getData().get(0).getVid_youtube_id();
                                Bundle bundle = new Bundle();
                                bundle.putString("videoid", vidid);
                                bundle.putString("aware_vedio_url", vedio_url);
                                bundle.putString("act_ivity", "home");
                                Intent intent = new Intent(HomeActivity.this, YoutubevideoActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                HomeActivity.this.finish();
                            } else if (!type.equals("2")) {
                                // The playable address is the response's video_path with the file
                                // name appended as given; for example, "base/" plus "clip.mp4"
                                // gives "base/clip.mp4".
                                String vedio_url = imgeurl + response1.getData().get(0).getVid_video_file();
                                String file = response1.getData().get(0).getVid_video_file();
                                // An empty file name cannot be played, so a toast is shown and
                                // Home stays open.
                                if (!file.equals("")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoid", vidid);
                                    bundle.putString("onbackk", "2");
                                    bundle.putString("aware_date", vdate);
                                    bundle.putString("aware_title", title);
                                    bundle.putString("awre_description", description);
                                    bundle.putString("aware_vedio_url", vedio_url);
                                    Intent intent = new Intent(HomeActivity.this, Video_view.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    HomeActivity.this.finish();
                                }
                                else {
                                    Toast.makeText(HomeActivity.this, "url not found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    else {
                        // Any status other than "true" is reported as no class yet.
                        Toast.makeText(HomeActivity.this, "No class found yet. Try later", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
                else {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<TodaysVideoModel> call, Throwable t) {
                call.cancel();
                // Cancels the call and removes the spinner, and no message tells the user that the
                // request failed.
                progressDialog.dismiss();
            }
        });
    }
}
