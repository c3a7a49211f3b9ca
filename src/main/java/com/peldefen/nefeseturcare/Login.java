/*
 * Runs the sign-in screen: it applies a saved language, offers a language chooser on first launch,
 * and sends the user on to MainActivity, either straight away or after Firebase email and password
 * sign-in. Two preference files are used. "settings" holds the firstlogin and countlogin flags,
 * and "Settings" holds the chosen language under My_lang, which setlocale writes and loadlocale
 * reads back. onCreate reads the flags, applies the locale before inflating the layout and shows
 * the chooser once. A choice in the chooser recreates the activity, so onCreate runs again with
 * firstlogin now false.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

public class Login extends AppCompatActivity {

    EditText email;
    EditText password;
    private FirebaseAuth mAuth;
    String emailstring="";
    String passwordstring="";
    /**
     * Copy of countlogin from "settings". A non-zero value means login(View) ran on an earlier
     * start, so onCreate forwards at once and skips the Firebase session check.
     */
    int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences=getSharedPreferences("settings", Context.MODE_PRIVATE);
        // firstlogin defaults to true when the key is absent, so a fresh install gets the language
        // dialog; changelanguage clears it.
        boolean firstlogin=sharedPreferences.getBoolean("firstlogin",true);
        count=sharedPreferences.getInt("countlogin",0);
        // Starting MainActivity here does not end onCreate: the layout, the first-launch dialog
        // and the Firebase setup below still run.
        if (count!=0)
            login();
        // The locale has to be set before setContentView, or the layout would inflate with the
        // previous language's strings.
        loadlocale();
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.emailtextinput);
        password = findViewById(R.id.passwordtextinput);
        if (firstlogin)
            changelanguage();
        mAuth = FirebaseAuth.getInstance();
        // An existing Firebase session skips the form, unless login() already ran above.
        if (count==0 && mAuth.getCurrentUser()!=null)
        {
            login();
        }
    }

    /**
     * Handler for the form button. Sign-in is requested only when both fields hold text. The
     * result arrives asynchronously on a listener tied to this activity: success goes to login()
     * and failure shows a toast. Each empty field is painted red with white text and a green hint.
     */
    public void loginclicker(View view) {
    Log.d("TAG", email.getText().toString());
        emailstring=email.getText().toString();
        if (!email.getText().toString().isEmpty() && !password.getText().toString().isEmpty())
            mAuth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                Log.d("TAG", "signInWithEmail:success");
                                mAuth.getCurrentUser();
                                login();
                            } else {
                                // If sign in fails, display a message to the user.
                                Log.w("TAG", "signInWithEmail:failure", task.getException());
                                Toast.makeText(Login.this, "Authentication failed.",
                                        Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
        // Exactly one of these three checks matches whenever at least one field is empty, and none
        // matches when sign-in was requested.
        if(!email.getText().toString().isEmpty() && password.getText().toString().isEmpty()) {
            password.setBackgroundColor(Color.RED);
            password.setTextColor(Color.WHITE);
            password.setHintTextColor(Color.GREEN);
        }
        if(email.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
            email.setBackgroundColor(Color.RED);
            email.setTextColor(Color.WHITE);
            email.setHintTextColor(Color.GREEN);
        }
        if(email.getText().toString().isEmpty() && password.getText().toString().isEmpty()) {
            email.setBackgroundColor(Color.RED);
            email.setTextColor(Color.WHITE);
            email.setHintTextColor(Color.GREEN);
            password.setBackgroundColor(Color.RED);
            password.setTextColor(Color.WHITE);
            password.setHintTextColor(Color.GREEN);
        }

    }

    /**
     * Opens MainActivity without touching countlogin; both auto-login paths in onCreate and the
     * sign-in callback use it.
     */
    public  void login()
    {
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    public void forgotpassword(View view) {
        // Signup is opened with the integer extra "forgot" set to 1.
        Intent intent=new Intent(this,Signup.class);
        intent.putExtra("forgot",1);
        startActivity(intent);
    }

    /**
     * Layout-bound variant that also stores countlogin=1 when count is 0, so later launches
     * forward at once from onCreate. The field count itself is not changed here.
     */
    public void login(View view) {
        if (count==0)
        {
            SharedPreferences sharedPreferences=getSharedPreferences("settings",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("countlogin",1);
            editor.apply();
        }
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    public void signup(View view) {
        Intent intent=new Intent(this,Signup.class);
        startActivity(intent);
    }
    /**
     * Single-choice dialog with nothing preselected (-1). firstlogin is cleared before it shows,
     * so closing it without a choice still keeps it from coming back. Index 0 selects "en" and any
     * other index selects "am", and recreate() then rebuilds the screen in that language.
     */
    public void changelanguage(){
        //implement alert builder
        final String[] listitems=new String[]{
                "English",
                "አማርኛ",
        };
        SharedPreferences sharedPreferences=getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("firstlogin",false);
        editor.apply();
        AlertDialog.Builder mbuilder=new AlertDialog.Builder(this,R.style.CustomsDialog);
        mbuilder.setTitle(R.string.languagesetting);
        mbuilder.setSingleChoiceItems(listitems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i==0){
                    setlocale("en");
                    recreate();
                }else
                {
                    setlocale("am");
                    recreate();
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog mdialog=mbuilder.create();
        mdialog.show();
    }
    /**
     * Sets the language on the app resources' configuration, using setLocale from API 17 and the
     * locale field below that. It then saves the code in "Settings" for loadlocale on the next
     * start.
     */
    private void setlocale(String lang){
        Resources resources=getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(lang));
        } else {
            config.locale = new Locale(lang);
        }
        resources.updateConfiguration(config, displayMetrics);
        //save data to shared preference
        SharedPreferences.Editor editor= getSharedPreferences("Settings",MODE_PRIVATE).edit();
        editor.putString("My_lang",lang);
        editor.apply();
    }
    public void loadlocale()
    {
        SharedPreferences sharedPreferences=getSharedPreferences("Settings",MODE_PRIVATE);
        // With nothing saved, the default is "am", so a first launch shows that language until the
        // user chooses in the dialog.
        String language=sharedPreferences.getString("My_lang","am");
        Toast.makeText(this,language,Toast.LENGTH_LONG);
        setlocale(language);
    }
}
