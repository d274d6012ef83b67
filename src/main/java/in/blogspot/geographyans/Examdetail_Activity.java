/*
 * Runs a multiple-choice exam whose questions are read from the Firebase Realtime Database node
 * examlist/<key>, then shows a pass or fail result and returns to MainActivity. onCreate counts
 * the questions once and calls UpdateQuestion, which reads question number attended and sets a
 * click handler on each of the four option views. A tap scores the answer, marks the options with
 * right or wrong icons and, after three seconds, moves attended on and calls UpdateQuestion again.
 * The shared fields correct, wrong, attended and clicked carry the exam's state across these
 * callbacks. resultpop closes the exam, showing the interstitial that loadAds may have loaded
 * before leaving.
 */
package in.blogspot.geographyans;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.blogspot.geographyans.model.ExamDetailModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Examdetail_Activity extends AppCompatActivity {
    /**
     * correct and wrong count the answers given so far and feed both the on-screen totals and the
     * result dialog; attended is the 1-based number of the question on screen.
     */
    int correct=0,wrong=0,attended=1;
    int totalquestion;
    DatabaseReference qref,useref,detailsref;
    TextView t1,totalwrong,totalright,totalq;
    /**
     * Set to 0 when a question is shown and to 1 on the first tap, so each question is scored at
     * most once.
     */
    int clicked;
    TextView b1, b2, b3, b4;
    String postid,category,title,points;
    String currentImage ="";
    String postkey;
    /**
     * Holds the handler of the latest answer's delayed advance, so onDestroy can cancel it.
     */
    Handler handler;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView1, mAdView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examdetail);

        // The completion callback does nothing, and loadAds runs a few lines later without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Toolbar toolbar = findViewById(R.id.tbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Exam");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The intent must carry a "key" extra, since it names the exam node that qref is built
        // from.
        postkey = getIntent().getStringExtra("key");

        qref = FirebaseDatabase.getInstance().getReference().child("examlist").child(postkey);
        useref = FirebaseDatabase.getInstance().getReference().child("users");
        detailsref = FirebaseDatabase.getInstance().getReference().child("appdetails");

        t1 = findViewById(R.id.ExamDetail_QuestionView);
        totalq = findViewById(R.id.ExamDetail_TotalQuestion);
        b1 = findViewById(R.id.ExamDetail_option1);
        b2 = findViewById(R.id.ExamDetail_option2);
        b3 = findViewById(R.id.ExamDetail_option3);
        b4 = findViewById(R.id.ExamDetail_option4);
        totalright = findViewById(R.id.total_right);
        totalwrong = findViewById(R.id.total_wrong);

        postid = getIntent().getStringExtra("key");
        category = getIntent().getStringExtra("category");
        title = getIntent().getStringExtra("title");
        points = getIntent().getStringExtra("points");

        // If this read is cancelled, the empty onCancelled does nothing and no question is shown.
        qref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // The node holds one child per question plus one extra child, so the count is
                // reduced by one to the number of questions; an empty node gives -1, which opens
                // the result at once. The node is read once, when the exam starts.
                totalquestion = (int) snapshot.getChildrenCount() - 1;
                UpdateQuestion();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        loadAds();// load banner and interstitial ads

    }
    /**
     * Writes the bitmap as a PNG named with the current time in milliseconds into the app's
     * external Pictures directory and returns a file Uri for it, or null if writing throws an
     * IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * The view's drawing cache is switched on only for the capture and switched off again once the
     * bitmap is built from it.
     */
    public static Bitmap getScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }
    public void UpdateQuestion() {
        // attended starts at 1 and question children are keyed "1", "2", and so on, so every
        // question up to totalquestion is asked, and the result dialog opens once attended passes
        // it, after the last answer.
        if (attended>totalquestion){

            resultpop();


        } else {
            // Shows progress as current over total, for example "3/20".
            totalq.setText(attended + "/" + totalquestion);
            clicked = 0;
            // Clears the right and wrong icons left on the options by the previous question.
            b1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            b2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            b3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            b4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            totalright.setText(String.valueOf(correct));
            totalwrong.setText(String.valueOf(wrong));
            // Each question is read once, when it comes, and sets the option click handlers.
            qref.child(String.valueOf(attended)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The listeners below capture this model, so each tap is checked against the
                    // answer of the question it was set for.
                    ExamDetailModel examDetailModel = snapshot.getValue(ExamDetailModel.class);
                    t1.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.up_to_down));
                    b1.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.left_to_right));
                    b2.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_to_lef));
                    b3.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.left_to_right));
                    b4.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_to_lef));
                    t1.setText(examDetailModel.getQuestion());
                    b1.setText(examDetailModel.getOption1());
                    b2.setText(examDetailModel.getOption2());
                    b3.setText(examDetailModel.getOption3());
                    b4.setText(examDetailModel.getOption4());

                    // A tap is right only when the option's text equals the stored answer exactly.
                    // On a wrong tap, the first of b2, b3 and b4 whose text matches the answer
                    // gets the right icon, so the player sees the correct choice during the
                    // three-second pause.
                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (clicked==0){
                                clicked=1;
                                if (b1.getText().toString().equals(examDetailModel.getAnswer())){

                                    correct = correct+1;
                                    b1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);
                                    rightans();

                                }else {
                                    wrong = wrong+1;
                                    b1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrongans, 0);
                                    wrongans();

                                    if (b2.getText().toString().equals(examDetailModel.getAnswer())){
                                        b2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b3.getText().toString().equals(examDetailModel.getAnswer())){
                                        b3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b4.getText().toString().equals(examDetailModel.getAnswer())){
                                        b4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }
                                }
                                // After 3000 ms, attended goes up by one and the next question, or
                                // the result once the last is passed, is shown.
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        attended= attended+1;
                                        UpdateQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    });

                    // Same scoring as b1. On a miss, the correct option is searched for in the
                    // order b1, b3, b4.
                    b2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clicked==0){
                                clicked=1;
                                if (b2.getText().toString().equals(examDetailModel.getAnswer())){

                                    correct = correct+1;
                                    b2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);
                                    rightans();

                                }else {
                                    wrong = wrong+1;
                                    b2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrongans, 0);
                                    wrongans();
                                    if (b1.getText().toString().equals(examDetailModel.getAnswer())){
                                        b1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b3.getText().toString().equals(examDetailModel.getAnswer())){
                                        b3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b4.getText().toString().equals(examDetailModel.getAnswer())){
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            b4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);
                                        }
                                    }
                                }
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        attended= attended+1;
                                        UpdateQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    });

                    // Same scoring as b1. On a miss, the correct option is searched for in the
                    // order b2, b1, b4.
                    b3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clicked==0){
                                clicked=1;
                                if (b3.getText().toString().equals(examDetailModel.getAnswer())){

                                    correct = correct+1;
                                    b3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);
                                    rightans();

                                }else {
                                    wrong = wrong+1;
                                    b3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrongans, 0);
                                    wrongans();
                                    if (b2.getText().toString().equals(examDetailModel.getAnswer())){
                                        b2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b1.getText().toString().equals(examDetailModel.getAnswer())){
                                        b1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b4.getText().toString().equals(examDetailModel.getAnswer())){
                                        b4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }

                                }
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        attended= attended+1;
                                        UpdateQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    });


                    // Same scoring as b1. On a miss, the correct option is searched for in the
                    // order b2, b3, b1.
                    b4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clicked==0){
                                clicked=1;
                                if (b4.getText().toString().equals(examDetailModel.getAnswer())){

                                    correct = correct+1;
                                    b4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);
                                    rightans();

                                }else {
                                    wrong = wrong+1;
                                    b4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrongans, 0);
                                    wrongans();
                                    if (b2.getText().toString().equals(examDetailModel.getAnswer())){
                                        b2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b3.getText().toString().equals(examDetailModel.getAnswer())){
                                        b3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);


                                    }else if (b1.getText().toString().equals(examDetailModel.getAnswer())){
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            b1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightans, 0);
                                        }
                                    }

                                }
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        attended= attended+1;
                                        UpdateQuestion();
                                    }
                                }, 3000);
                            }

                        }
                    });

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }
    }
    /**
     * Shows the final right and wrong counts in a dialog that can't be dismissed, and the dialog's
     * back view is the only way out of the screen.
     */
    private void resultpop() {
        View v = LayoutInflater.from(this).inflate(R.layout.result_pop, null );
        TextView result = v.findViewById(R.id.result);
        TextView back = v.findViewById(R.id.result_back);
        TextView rightans = v.findViewById(R.id.rightans);
        TextView wrongans = v.findViewById(R.id.wrongans);
        rightans.setText(String.valueOf(correct));
        wrongans.setText(String.valueOf(wrong));
        // The pass mark is a fixed 12 correct answers, whatever the number of questions: 12 right
        // out of 20 shows PASSED and 11 out of 20 shows FAILED.
        if (correct>=12){
            result.setText("PASSED");
            result.setTextColor(Color.GREEN);
        }else {
            result.setText("FAILED");
            result.setTextColor(Color.RED);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        // Outside taps and the back key don't close the dialog, so leaving goes through the back
        // view's handler.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an interstitial loaded, going to MainActivity waits until the ad is
                // dismissed or fails to show. Without one, the screen closes at once.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Examdetail_Activity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                            startActivity(new Intent(Examdetail_Activity.this,MainActivity.class));
                            finish();
                        Log.d("TAG", "The ad was dismissed.");
                         }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.

                            startActivity(new Intent(Examdetail_Activity.this,MainActivity.class));
                            finish();


                        Log.d("TAG", "The ad failed to show.");
                         }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                } else {
                    startActivity(new Intent(Examdetail_Activity.this,MainActivity.class));
                    finish();
                }

             }
         });
    }

    /**
     * Counts down Seconds plus one more second, updating tv once a second with the remaining time
     * as minutes and seconds.
     */
    public void reverseTimer(int Seconds,final TextView tv){

        new CountDownTimer(Seconds* 1000+1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Whole seconds come from truncating division. For example, 75500 ms gives 75
                // seconds, which splits into 1 minute and 15 seconds and shows "01:15".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                tv.setText("Video starts in : " + String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));
            }

            public void onFinish() {

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A next question still waiting on the delay is dropped with the screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Back doesn't call super, so at any point, even mid-exam, it opens the result dialog with the
     * scores counted so far instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        resultpop();
    }
    /**
     * Refreshes both totals on screen after a wrong answer has been counted.
     */
    public void wrongans(){

        totalright.setText(String.valueOf(correct));
        totalwrong.setText(String.valueOf(wrong));

    }
    /**
     * Refreshes both totals on screen after a right answer has been counted.
     */
    public void rightans() {
        totalright.setText(String.valueOf(correct));
        totalwrong.setText(String.valueOf(wrong));
    }
    /**
     * The toolbar's up arrow goes through onBackPressed, so it opens the result dialog too.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }
    /**
     * Requests both banner ads and starts loading the interstitial in the background.
     * mInterstitialAd stays null until onAdLoaded runs, which is what resultpop checks.
     */
    private void loadAds(){

        mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        String ad = "ca-app-pub-0000000000000000/0000000000";

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, ad, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the reference on failure makes resultpop go straight to
                        // MainActivity.
                        mInterstitialAd = null;


                    }
                });


    }
}
