/*
 * Loads a set of social SDK adapter classes named in XML asset entries, creates and initialises
 * each one, and then routes calls to them. Activity lifecycle events are passed on to every
 * registered adapter. Most feature calls find an adapter by its integer type, and many of them run
 * on a background executor. init must run before any adapter is present, and activityOnCreate
 * triggers it. A separate queue holds callbacks that wait for a WeChat app id until setWxAppid
 * supplies it.
 */
package com.torletor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.share.platform.SocialSdkAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.ads.core.ActivityHolder;
import app.bridge.TextBridge;
import app.callback.HttpResponse;
import app.callback.ResponseInfo;
import app.callback.ShareCallback;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.util.AssetLoader;
import app.util.BackgroundExecutor;
import app.util.Logger;

/**
 * 社交manager
 */

public class AgentManager {
    /**
     * Adapter class names read by loadAgentClassNames. The list is static, so every instance
     * shares it, and each load clears it first.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {};
    /**
     * Lazily created singleton; most methods below look adapters up through getInstance() rather
     * than this.
     */
    private static AgentManager instance = null;
    /**
     * Registered adapters in the order their init callbacks fired; lifecycle forwarding and
     * getAgent both walk this order.
     */
    private List<SocialSdkAdapter> agents = new ArrayList<SocialSdkAdapter>();
    /**
     * Set inside the synchronized block of init so that loading and registration run once per
     * instance.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs, then becomes 1 to 4 depending on the default-login asset.
     */
    private int defaultType = 0;//0 1 .. .4

    /**
     * Created lazily by registerWxConfigCallback, so it is null until the first registration.
     */
    private CopyOnWriteArrayList<HttpResponse> wxConfigCallbacks;
    //微信appid
    private volatile String wxAppid;

    //消息机制
    private void notifyWxConfigCallbacks(){
        // Locks on the class object rather than the instance, so notifications from any thread are
        // serialised.
        synchronized (AgentManager.class){
            if (wxConfigCallbacks != null && wxConfigCallbacks.size() != 0){
                for (HttpResponse callback : wxConfigCallbacks){
                    callback.onResult(wxAppid);
                    // The copy-on-write list iterates over a snapshot, so removing the current
                    // callback while looping does not disturb the loop.
                    wxConfigCallbacks.remove(callback);
                }
                return;
            }
            // Reached only when no callbacks are waiting, either because the list was never
            // created or because it is empty; the call is only logged.
            Logger.logWarn(StringDecoder.decode(new byte[]{}, 174), DecryptionKt.decryptWithKey(new byte[]{}, 11));
        }

    }

    /**
     * Creates the instance on first call with no locking.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }


    // 代理调用
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards in registration order; an adapter that has not finished init is not in the list
        // yet and misses the event.
        for (SocialSdkAdapter agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }


    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (SocialSdkAdapter agent : agents) {
            agent.onConfigurationChanged(activity, configuration);
        }
    }

    public void activityOnCreate(Activity activity) {
        // The first activity creation loads and registers adapters; later calls return at once
        // because inited is already true.
        init();
        for (SocialSdkAdapter agent : agents) {
            agent.onCreate(activity);
        }
    }


    public void activityOnDestroy(Activity activity) {
        for (SocialSdkAdapter agent : agents) {
            agent.onDestroy(activity);
        }
    }


    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialSdkAdapter agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }


    public void activityOnPause(Activity activity) {
        for (SocialSdkAdapter agent : agents) {
            agent.onPause(activity);
        }
    }


    public void activityOnRestart(Activity activity) {
        for (SocialSdkAdapter agent : agents) {
            agent.onRestart(activity);
        }
    }


    public void activityOnResume(Activity activity) {
        for (SocialSdkAdapter agent : agents) {
            agent.onResume(activity);
        }
    }


    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialSdkAdapter agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }


    public void activityOnStop(Activity activity) {

        for (SocialSdkAdapter agent : agents) {
            agent.onStop(activity);
        }
    }


    /**
     * The lowercase 'on' differs from the sibling forwarders; callers must use this exact name.
     */
    public void activityonStart(Activity activity) {

        for (SocialSdkAdapter agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Fills agentClassNames from cached asset entries, each holding an XML document whose first
     * element with a given tag names one adapter class.
     */
    private void loadAgentClassNames(Context ctx) {

        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 245));
        // With no context the previous list contents are kept, because the clear below is skipped.
        if (ctx == null) {
            return;
        }
        // Clearing first stops a repeat load from adding duplicate class names.
        agentClassNames.clear();
        try {
            // The asset name itself comes from a TextBridge lookup, so it can be changed without
            // editing this class.
            String configFileName = TextBridge.sharedInstance()
                    .lookupText(DecryptionKt.decryptWithKey(new byte[]{}, 32));
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 206),
                    StringDecoder.decode(new byte[]{}, 118) + configFileName);
            List<String> result = AssetLoader.readCachedAssets(ctx, configFileName);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 197),
                    DecryptionKt.decryptWithKey(new byte[]{}, 176) + result);
            // A null or empty result leaves agentClassNames empty, so init registers no adapters.
            if (result == null || result.size() == 0) {
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 120),
                        DecryptionKt.decryptWithKey(new byte[]{}, 54));
                return;
            }
            // 每个配置项给出一个待加载的adapter类名
            for (String content : result) {
                // Every entry gets its own parser; String.getBytes uses the platform default
                // charset.
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(content.getBytes()));
                Element dataTable = document.getDocumentElement();
                if (dataTable != null) {
                    Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 9),
                            StringDecoder.decode(new byte[]{}, 191));
                    // Only the first matching element per entry counts, so one entry yields at
                    // most one class name. An entry without that tag adds nothing.
                    Element item = (Element) dataTable.getElementsByTagName(DecryptionKt.decryptWithKey(new byte[]{}, 65))
                            .item(0);
                    if (item != null) {
                        agentClassNames.add(item.getTextContent());
                        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 150),
                                StringDecoder.decode(new byte[]{}, 13) + item.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // IO and XML failures stop the loop but keep any names already added, so a bad third
            // entry still leaves the first two names in place.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Any other Throwable is logged and then rethrown to init.
            Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 119),
                    DecryptionKt.decryptWithKey(new byte[]{}, 107));
            throw t;
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 161),
                DecryptionKt.decryptWithKey(new byte[]{}, 88));
    }

    /**
     * Instantiates one adapter class and starts its initialisation; the adapter becomes reachable
     * only once its init calls back.
     */
    private void registerAgent(final String className) {
        String logStr = StringDecoder.decode(new byte[]{}, 116) + className;
        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 89), logStr);
        if (className == null) {
            return;
        }
        // Uses the class loader that loaded this manager, so the adapter class must be visible to
        // that loader.
        final Class classType = getClass();
        Class superClass = SocialSdkAdapter.class;
        ClassLoader classLoader = classType.getClassLoader();
        try {
            Class socialConfigClassType = classLoader.loadClass(className);
            // Classes that do not extend SocialSdkAdapter are skipped with no error; newInstance
            // needs an accessible no-argument constructor.
            if (superClass.isAssignableFrom(socialConfigClassType)) {
                final SocialSdkAdapter agent = (SocialSdkAdapter) socialConfigClassType.newInstance();
                Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 152),
                        StringDecoder.decode(new byte[]{}, 65));
                // init receives the holder's current context and a completion Runnable.
                // Registration waits on that Runnable, so an adapter that never calls it never
                // appears in agents.
                agent.init(ActivityHolder.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String logMsg = DecryptionKt.decryptWithKey(new byte[]{}, 148) + className;
                        Logger.logInfo(DecryptionKt.decryptWithKey(new byte[]{}, 1), logMsg);
                        // Adds to the live list through getAgents, on whatever thread the adapter
                        // invokes the Runnable.
                        getAgents(AgentManager.this).add(agent);
                    }
                });
            }
        } catch (Exception e) {
            // 无法加载的类直接跳过
        }

    }

    /**
     * Returns the field itself, not a copy, so callers that change it change the manager's adapter
     * set.
     */
    public static List getAgents(AgentManager agentManager) {
        return agentManager.agents;
    }


    public void askPeopleForSomething(final int requestCode, final String[] permissions, final String title,
                                      final String content, int type) {

        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, permissions, title, content, new ShareCallback() {
                @Override
                public void onResult(ResponseInfo responseInfo) {
                    responseInfo.fillData(new HashMap<>());
                    throw null;
                }
            });
        }
    }

    /**
     * Linear search that returns the first adapter reporting the requested type, or null if none
     * matches, including before init has run.
     */
    public SocialSdkAdapter getAgent(int agentType) {
        for (SocialSdkAdapter agent : this.agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }

        return null;
    }


    /**
     * Before init, defaultType is 0; the result is null unless an adapter reports type 0.
     */
    public SocialSdkAdapter getDefaultAgent() {
        return getAgent(this.defaultType);
    }


    /**
     * Copies the adapter's ResponseInfo into a new map through fillData. Returns null if no
     * adapter has the type or the adapter has no login result.
     */
    public HashMap<String, String> getLoginResult(int type) {

        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            ResponseInfo response = agent.getLoginResult();
            if (response != null) {
                HashMap<String, String> result = new HashMap<>();
                response.fillData(result);
                return result;
            }
        }

        return null;

    }

    /**
     * Same lookup and copy as getLoginResult, using the adapter's user info instead.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            ResponseInfo response = agent.getUserInfo();
            if (response != null) {
                HashMap<String, String> result = new HashMap<>();
                response.fillData(result);
                return result;
            }
        }

        return null;

    }

    /**
     * Runs once per instance: loads class names, registers each adapter, then reads the default
     * login type from a second XML asset.
     */
    public void init() {
        synchronized (this) {
            if (!inited) {
                inited = true;
                loadAgentClassNames(ActivityHolder.getInstance().getContext());
                // Adapters registered here may still be absent from agents when init returns,
                // because each is added only from its own completion callback.
                for (String cname : agentClassNames) {
                    registerAgent(cname);
                }

                //默认登录方式初始化
                defaultType = 1;
                // defaultType was set to 1 just above, so a missing asset, absent tag or unknown
                // name leaves it at 1.
                try {
                    InputStream in = ActivityHolder.getInstance().getContext().getAssets()
                            .open(DecryptionKt.decryptWithKey(new byte[]{}, 104));
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = builder.parse(in);
                    Element dataTable = document.getDocumentElement();
                    if (dataTable != null) {
                        Element item = (Element) dataTable.getElementsByTagName(StringDecoder.decode(new byte[]{}, 216))
                                .item(0);
                        if (item != null) {

                            String typeName = item.getTextContent();
                            // Case-insensitive match of the element text against four names,
                            // mapped in order to types 1, 2, 3 and 4.
                            if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 103))) {
                                defaultType = 1;
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 176))) {
                                defaultType = 2;
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 102))) {
                                defaultType = 3;
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 157))) {
                                defaultType = 4;
                            }
                        }
                    }


                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Work runs on the background executor, so the caller returns before the adapter sees the
     * request.
     */
    public void invite(final HashMap<String, String> params) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stops without error when params is null or lacks the checked key.
                if (params == null || params.get(DecryptionKt.decryptWithKey(new byte[]{}, 190)) == null) {
                    return;
                }
                // A non-numeric type value makes Integer.parseInt throw NumberFormatException on
                // the background thread.
                int agentType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 91)));
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.invite(params, new ShareCallback() {
                        @Override
                        public void onResult(ResponseInfo responseInfo) {
                        }
                    });
                }
            }
        });

    }


    /**
     * Synchronous twin of invite's lookup: false for null params, a missing key or no matching
     * adapter; otherwise the adapter decides.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params == null || params.get(StringDecoder.decode(new byte[]{}, 249)) == null) {
            return false;
        }
        // Here a non-numeric value throws NumberFormatException straight to the caller.
        int agentType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 87)));
        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.inviteEnable();
        }
        return false;
    }

    /**
     * Reports the adapter's own init state, and false when no adapter of that type is registered
     * yet.
     */
    public boolean isInited(int type) {
        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int type) {

        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;

    }


    /**
     * False covers both an adapter that reports no support and a type with no registered adapter.
     */
    public boolean isSupportSocialAgent(int type) {
        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }

        return false;
    }

    public void launchMiniProgram(int type, String gameId, String path) {
        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(gameId, path);
        }
    }

    /**
     * Only type 3 does anything; every other type returns without effect.
     */
    public void launchPage(int type, String page, String path) {
        if (type == 3) {
            try {
                // getPackageInfo throws when the package is not installed, which sends control to
                // the catch block and its fallback intent.
                ActivityHolder.getInstance().getContext().getPackageManager().getPackageInfo(
                        StringDecoder.decode(new byte[]{}, 68),
                        0
                );
                // The page argument is appended to a fixed prefix to build the URI for the
                // installed-package case.
                Intent intent = new Intent(
                        StringDecoder.decode(new byte[]{}, 185),
                        Uri.parse(StringDecoder.decode(new byte[]{}, 137) + page)
                );
                ActivityHolder.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                // Fallback case: the path argument, not the page, is appended to build this URI.
                // Any exception above leads here, including a failed startActivity.
                Intent intent = new Intent(
                        DecryptionKt.decryptWithKey(new byte[]{}, 251),
                        Uri.parse(StringDecoder.decode(new byte[]{}, 225) + path)
                );
                ActivityHolder.getInstance().getContext().startActivity(intent);
            }
        }
    }

    public void login(final int type) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(new ShareCallback() {
                        @Override
                        public void onResult(ResponseInfo responseInfo) {
                            responseInfo.fillData(new HashMap<>());
                            throw null;
                        }
                    });
                }
            }
        });
    }

    public void login(final int type, final int loginType) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(loginType, new ShareCallback() {
                        @Override
                        public void onResult(ResponseInfo responseInfo) {
                            responseInfo.fillData(new HashMap<>());
                            throw null;
                        }
                    });
                }
            }
        });

    }

    /**
     * The one-type login overload that gives results back to the caller. With no matching adapter
     * the callback gets null, so it must handle a null ResponseInfo.
     */
    public void login(final int type, final ShareCallback shareCallback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(shareCallback);
                } else {
                    shareCallback.onResult(null);
                }
            }
        });

    }

    /**
     * Runs on the background executor and does nothing if no adapter has the type.
     */
    public void logout(final int type) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });


    }

    public void openApplication(final int type) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });

    }

    /**
     * Always uses the adapter of type 1; when none is registered the callback receives null on the
     * background thread.
     */
    public void openWxCustomer(final String kfaccount, final String kfpwd, final ShareCallback shareCallback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter wxAgent = AgentManager.getInstance().getAgent(1);
                if (wxAgent != null) {
                    wxAgent.openWxCustomer(kfaccount, kfpwd, shareCallback);
                }else{
                    shareCallback.onResult(null);
                }
            }
        });

    }

    /**
     * Runs the callback at once, on the caller's thread, if the app id is already known; otherwise
     * queues it for setWxAppid.
     */
    public void registerWxConfigCallback(HttpResponse callback){
        // Created before the null check, so even a null callback makes the list exist.
        if (wxConfigCallbacks == null){
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null){
            return;
        }
        // wxAppid is volatile, so this read sees a value written by setWxAppid on another thread.
        if (!TextUtils.isEmpty(wxAppid)){
            callback.onResult(wxAppid);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    /**
     * Passes the map straight to the adapter and does nothing if no adapter has the type.
     */
    public void setUserInfo(int type, HashMap<String, String> userInfo) {
        SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }

    }

    //保存微信appid并通知等待的回调
    public void setWxAppid(String appid) {
        // Stored before notifying, so callbacks in the queue and any registered after this point
        // see the new value.
        this.wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    /**
     * Same parameter rules as invite: returns quietly for null params or a missing key, then
     * parses the type from params.
     */
    public void share(final HashMap<String, String> params) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                if (params == null || params.get(DecryptionKt.decryptWithKey(new byte[]{}, 143)) == null) {
                    return;
                }
                // A non-numeric type value throws NumberFormatException on the background thread.
                int agentType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 82)));
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.share(params, new ShareCallback() {
                        @Override
                        public void onResult(ResponseInfo responseInfo) {
                            if (responseInfo != null) {
                                responseInfo.complete();
                                throw null;
                            }
                        }
                    });


                }
            }
        });


    }

    /**
     * A shareType of 0 picks the adapter's one-argument updateUserInfo; any other value, for
     * example 2, is passed on as the extra argument.
     */
    public void updateUserInfo(final int type, final int shareType) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {

                    if (shareType == 0) {
                        agent.updateUserInfo(new ShareCallback() {
                            @Override
                            public void onResult(ResponseInfo responseInfo) {
                                responseInfo.fillData(new HashMap<>());
                                throw null;
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ShareCallback() {
                            @Override
                            public void onResult(ResponseInfo responseInfo) {
                                responseInfo.fillData(new HashMap<>());
                                throw null;
                            }
                        }, shareType);
                    }
                }
            }
        });

    }

    /**
     * Like the callback login overload, a missing adapter leads to onResult(null) on the
     * background thread.
     */
    public void updateUserInfo(final int type, final ShareCallback shareCallback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                SocialSdkAdapter agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(shareCallback);
                } else {
                    shareCallback.onResult(null);
                }
            }
        });


    }

}
