/*
 * Shows the general preference screen and turns taps on certain entries into account actions for
 * two video services: checking a stored ticket or token over HTTP, logging in with saved
 * credentials, or pasting a JSON string whose tokens are then saved. Network work runs on a new
 * thread named "Background". That thread writes its outcome into the shared statusMessage field
 * and then posts a toast to the UI thread, which reads the field. Values returned by the servers
 * are written through SharedPreferences editors. The activity is registered as a change listener
 * in onCreate and uses those changes to refresh the summaries of the two edit-text preferences it
 * holds.
 */
package com.ixrato.getvideo;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import app.api.SiteParsers;

import app.base.BaseActivity;
import net.iharder.Base64;
import app.util.HttpUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public EditTextPreference cntvCdnPreference;
    public EditTextPreference mgtvTicketPreference;
    /**
     * Default shared preferences. Worker threads read credentials from it and write results with
     * apply(), and the same writes reach onSharedPreferenceChanged.
     */
    public SharedPreferences preferences;
    /**
     * Outcome text, built with += by whichever worker thread ran last. The toast runnable reads
     * the field when it runs, not a captured copy, so a later action overwrites an earlier one.
     */
    public String statusMessage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.ensureDelegate().getSupportActionBar();
        // The back arrow is enabled only when a support action bar exists; onOptionsItemSelected
        // handles the tap by finishing.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The preferences must be inflated before the findPreference calls below. Otherwise those
        // lookups return null and the setSummary calls throw.
        this.addPreferencesFromResource(R.xml.pref_general);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Without this registration, values stored by the background threads would not refresh the
        // summaries while the screen is open.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.cntvCdnPreference = (EditTextPreference) this.findPreference("cntv_cdn");
        this.cntvCdnPreference.setSummary(this.cntvCdnPreference.getText());
        this.mgtvTicketPreference = (EditTextPreference) this.findPreference("mgtv_ticket");
        this.mgtvTicketPreference.setSummary(this.mgtvTicketPreference.getText());
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
        // Each branch is chosen by comparing the preference key. Unmatched keys fall straight
        // through to the super call at the end.
        Thread background = null;
        if (preference.getKey().equals("pref_mgtv_tutorial")) {
            background = new Thread(null, new Runnable() {
                public void run() {
                    String raw;
                    try {
                        // Sends the ticket text currently held by the preference as the query
                        // value.
                        raw = HttpUtil.get("http://mobile.api.hunantv.com/mobile/checkTicketState?ticket=" + SettingsActivity.this.mgtvTicketPreference.getText());
                        JSONObject data = new JSONObject(raw);
                        // A ticketState of 1 counts as valid. Any other value, e.g. 0, gives the
                        // invalid message plus err_msg if present, otherwise msg. A response
                        // without a "data" object throws and ends in the catch.
                        if (data.getJSONObject("data").getInt("ticketState") == 1) {
                            SettingsActivity.this.statusMessage = "ticket有效";
                        } else {
                            SettingsActivity.this.statusMessage = "ticket无效";
                            if (data.has("err_msg")) {
                                SettingsActivity.this.statusMessage += "\n" + data.getString("err_msg");
                            } else if (data.has("msg")) {
                                SettingsActivity.this.statusMessage += "\n" + data.getString("msg");
                            }
                        }
                        // Toasts must be shown on the UI thread, so the result is posted back from
                        // the worker.
                        SettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SettingsActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        // Network and parse failures are only logged; this branch shows no toast
                        // for them.
                        e.printStackTrace();
                    }
                }
            }, "Background");
            background.start();
        } else if (preference.getKey().equals("mgtv_login")) {
            background = new Thread(null, new Runnable() {
                public void run() {
                    try {
                        String raw = HttpUtil.get("https://mobile.api.hunantv.com/mobile/getRsaKey");
                        // The key text is cut out by position: 27 characters are dropped from the
                        // front and 26 from the end, then newlines and edge whitespace are
                        // removed. A body shorter than 53 characters, e.g. 40, makes the second
                        // substring get end index -13 and throw, ending in the catch with no
                        // toast.
                        raw = raw.substring(27);
                        raw = raw.substring(0, raw.length() - 26);
                        raw = raw.replaceAll("\n", "");
                        raw = raw.trim();
                        // Credentials come from preferences, not from this screen's fields. The
                        // key request above happens before this emptiness check.
                        String mgtvName = preferences.getString("mgtv_username", "");
                        String mgtvPwd = preferences.getString("mgtv_password", "");
                        if (!TextUtils.isEmpty(mgtvName) && !TextUtils.isEmpty(mgtvPwd)) {
                            // encrypt the password with the fetched key
                            byte[] rsa = SiteParsers.rsaEncrypt(mgtvPwd.getBytes(), raw);
                            raw = null;
                            try {
                                raw = Base64.encodeBytes(rsa, 0, rsa.length, Base64.NO_OPTIONS);
                            } catch (IOException e) {
                            }
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("username", mgtvName);
                            // The password is sent as the Base64 text of the RSA ciphertext,
                            // URL-encoded here.
                            param.put("password", URLEncoder.encode(raw));
                            // Build.MODEL identifies the device in the login form.
                            param.put("device", android.os.Build.MODEL);
                            param.put("osType", "android");
                            raw = HttpUtil.postForm("https://mobile.api.hunantv.com/v1/user/login", param);
                            JSONObject rawData = new JSONObject(raw);
                            JSONObject data = rawData.getJSONObject("data");
                            // An empty data object means failure. The reason is taken from err_msg
                            // first, otherwise from msg.
                            if (data.length() == 0) {
                                SettingsActivity.this.statusMessage = "登录失败";
                                if (rawData.has("err_msg")) {
                                    SettingsActivity.this.statusMessage += "\n" + rawData.getString("err_msg");
                                } else if (rawData.has("msg")) {
                                    SettingsActivity.this.statusMessage += "\n" + rawData.getString("msg");
                                }
                            } else {
                                // A non-empty data object without a ticket still counts as
                                // failure. On success the nickname is appended when present.
                                if (data.has("ticket")) {
                                    SettingsActivity.this.statusMessage = "登录成功";
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("mgtv_ticket", data.getString("ticket"));
                                    editor.apply();
                                    if (data.has("nickname")) {
                                        SettingsActivity.this.statusMessage += "\n" + data.getString("nickname");
                                    }
                                } else {
                                    SettingsActivity.this.statusMessage = "登录失败";
                                }
                            }
                        } else {
                            SettingsActivity.this.statusMessage = "用户名或密码不能为空";
                        }
                        SettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SettingsActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "Background");
            background.start();
        } else if (preference.getKey().equals("pref_youkutv_tutorial")) {
            // Opens a dialog where the user pastes a string; nothing happens until the positive
            // button is pressed.
            final EditText input = new EditText(SettingsActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setTitle("输入获取到的youkujsonString");
            builder.setView(input, 64, 16, 64, 16);
            android.content.DialogInterface.OnClickListener ok = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String info = input.getText().toString();
                    // Empty input shows a long toast and saves nothing.
                    if (info.equals("")) {
                        Toast.makeText(SettingsActivity.this.getApplicationContext(), "内容不能为空！", Toast.LENGTH_LONG).show();
                    } else {
                        // The text is URL-decoded before JSON parsing, then content.stoken and
                        // content.ptoken are read. Each token is stored URL-encoded, e.g. a ptoken
                        // "a b" is saved as "a+b".
                        String decInfo = URLDecoder.decode(info);
                        String stoken, ptoken;
                        try {
                            JSONObject rawContent = new JSONObject(decInfo);
                            JSONObject content = rawContent.getJSONObject("content");
                            stoken = content.getString("stoken");
                            ptoken = content.getString("ptoken");
                            // The editor is created only after both tokens were read, so a partial
                            // parse writes neither.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("youkutv_ptoken", URLEncoder.encode(ptoken));
                            editor.putString("youkutv_stoken", URLEncoder.encode(stoken));
                            editor.apply();
                            Toast.makeText(SettingsActivity.this.getApplicationContext(), "成功", Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SettingsActivity.this.getApplicationContext(), "失败" + e, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
            builder.setPositiveButton("确定", ok);
            // A null listener makes cancel simply dismiss the dialog.
            builder.setNegativeButton("取消", null);
            builder.show();
        } else if (preference.getKey().equals("pref_pptv_tutorial")) {
            background = new Thread(null, new Runnable() {
                public void run() {
                    String raw;
                    try {
                        // Uses the username and token saved by the login branch below. An
                        // errorCode of 0 means valid, and the server message is URL-decoded and
                        // appended in both outcomes.
                        raw = HttpUtil.get("https://api.passport.pptv.com/v3/cookies/query.do?username=" + URLEncoder.encode(preferences.getString("pptv_username", "")) + "&token=" + preferences.getString("pptv_token", "") + "&format=json");
                        JSONObject resp = new JSONObject(raw);
                        if (resp.getInt("errorCode") == 0) {
                            SettingsActivity.this.statusMessage = "token有效\n" + URLDecoder.decode(resp.getString("message"));
                        } else {
                            SettingsActivity.this.statusMessage = "token无效";
                            SettingsActivity.this.statusMessage += "\n" + URLDecoder.decode(resp.getString("message"));
                        }
                        SettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SettingsActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        // As in the other check, failures are only logged and no toast appears.
                        e.printStackTrace();
                    }
                }
            }, "Background");
            background.start();
        } else if (preference.getKey().equals("pptv_login")) {
            background = new Thread(null, new Runnable() {
                public void run() {
                    String raw;
                    try {
                        // Login reads the "pptv_user" key, while a successful login stores the
                        // username under "pptv_username", which the token check above reads.
                        String account = preferences.getString("pptv_user", "");
                        String pwd = preferences.getString("pptv_password", "");
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                            raw = HttpUtil.get("https://api.passport.pptv.com/pptvExLogin.do?format=json&suningChannel=208000202000&username=" + URLEncoder.encode(account) + "&loginChannel=208000202029&channel=2033&password=" + URLEncoder.encode(pwd));
                            JSONObject resp = new JSONObject(raw);
                            JSONObject result = null;
                            // Two attempts in order: the first endpoint, and only if its errorCode
                            // is non-zero, a second endpoint with the same credentials. Each
                            // attempt appends its own lines to statusMessage. result stays null
                            // when both fail, so nothing is stored.
                            if (resp.getInt("errorCode") != 0) {
                                statusMessage = "尝试登录PPTV聚力账号";
                                statusMessage += "\n失败";
                                statusMessage += "\n" + URLDecoder.decode(resp.getString("message"));
                                raw = HttpUtil.get("https://api.passport.pptv.com/suningExLogin.do?format=json&suningChannel=208000202000&username=" + URLEncoder.encode(account) + "&loginChannel=208000202029&channel=2033&password=" + URLEncoder.encode(pwd));
                                resp = new JSONObject(raw);
                                if (resp.getInt("errorCode") != 0) {
                                    statusMessage += "\n尝试登录苏宁易购账号";
                                    statusMessage += "\n失败";
                                    statusMessage += "\n" + URLDecoder.decode(resp.getString("message"));
                                } else {
                                    statusMessage += "\n尝试登录苏宁易购账号";
                                    statusMessage += "\n成功";
                                    result = resp.getJSONObject("result");
                                }
                            } else {
                                statusMessage = "尝试登录PPTV聚力账号";
                                statusMessage += "\n成功";
                                result = resp.getJSONObject("result");
                            }
                            if (result != null) {
                                // The token and the URL-decoded username from result.userprofile
                                // are saved for the token check.
                                String token = result.getString("token");
                                String uname = result.getJSONObject("userprofile").getString("username");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("pptv_token", token);
                                editor.putString("pptv_username", URLDecoder.decode(uname));
                                editor.apply();
                            }
                        } else {
                            statusMessage = "用户名或密码不能为空";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        statusMessage = "登录失败";
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SettingsActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }, "Background");
            background.start();
        }
        // The base implementation is called for every key, handled or not, and its value is
        // returned. Threads started above keep running after this returns.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // After the user edits this field, the preference already holds the new text, so only the
        // summary needs refreshing.
        if (key.equals("cntv_cdn")) {
            this.cntvCdnPreference.setSummary(this.cntvCdnPreference.getText());
        } else if (key.equals("mgtv_ticket")) {
            // the login stores the ticket through the editor, which the preference does not see
            this.mgtvTicketPreference.setText(sharedPreferences.getString(key, ""));
            this.mgtvTicketPreference.setSummary(this.mgtvTicketPreference.getText());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Summaries are re-read from the preferences whenever the screen returns to the
        // foreground.
        this.cntvCdnPreference.setSummary(this.cntvCdnPreference.getText());
        this.mgtvTicketPreference.setSummary(this.mgtvTicketPreference.getText());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home arrow enabled in onCreate closes this screen directly. Other items go to the
        // base handler.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
