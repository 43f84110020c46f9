/*
 * Caches a list of user actions and relays the results of fetching and saving actions to the
 * registered listeners. The lazily created singleton registers itself with the default EventBus,
 * so both onResult handlers run on the main thread when UserActionsResult or
 * UserActionsResultContainer events are posted. fetchActions and sendAction only start
 * UserActionIntentService; sendAction attaches the last location given to setLocation. The
 * listener list and the actions list are shared without synchronization.
 */
package app.util;

import android.content.Context;
import android.location.Location;

import app.apprest.result.UserActionsResult;
import app.apprest.result.UserActionsResultContainer;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.model.UserActionTimeVO;
import eu.dorrivik.service2.model.UserActionVO;
import eu.dorrivik.service2.response.GetUserActionsResponse;
import eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class UserActionManager {

    /**
     * Set only by getInstance, which is also the only place the EventBus registration happens, so
     * an instance built directly receives no events.
     */
    public static UserActionManager instance;

    /**
     * Null until the first addListener; may hold nulls, which are skipped, and duplicates, which
     * are notified once per entry.
     */
    public List<ActionListener> listeners;

    /**
     * Replaced rather than refilled by each successful fetch, so a list obtained earlier from
     * getActions is emptied instead of updated.
     */
    public ArrayList<UserActionVO> actions = new ArrayList<>();

    /**
     * Set only by setLocation and read by sendAction for each request.
     */
    public Location lastLocation;

    public static UserActionManager getInstance() {
        if (instance == null) {
            instance = new UserActionManager();

            EventBus.getDefault().register(instance);
        }

        return instance;
    }

    public ArrayList<UserActionVO> getActions() {
        return actions;
    }


    /**
     * On success the old list is cleared and replaced by the response's list, and a success
     * without actions leaves it empty. Listeners get onActionsLoaded on success and onFetchFailed
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(UserActionsResult res) {
        // A listener that throws does not stop notification of the listeners after it.
        try {
            if (res.getCode() == AppRestBaseResult.RESULT_OK) {
                GetUserActionsResponse r = res.userActions;

                actions.clear();

                if (r != null && r.getActions() != null) {
                    actions = r.getActions();
                }

                if (listeners != null) {
                    // The count is read once, so listeners added during this loop are not called
                    // in this pass.
                    int count = listeners.size();

                    ActionListener l;

                    for (int i = 0; i < count; i++) {
                        l = listeners.get(i);

                        if (l == null) {
                            continue;
                        }

                        try {
                            l.onActionsLoaded(actions);
                        } catch (Exception e) {
                            // errors are ignored
                        }
                    }


                }
            } else {

                if (listeners != null) {
                    int count = listeners.size();

                    ActionListener l;

                    for (int i = 0; i < count; i++) {
                        l = listeners.get(i);

                        if (l == null) {
                            continue;
                        }

                        try {
                            l.onFetchFailed(res);
                        } catch (Exception e) {
                            // errors are ignored
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // errors are ignored
        }
    }

    public void setLocation(Location loc) {
        lastLocation = loc;
    }

    /**
     * Only starts the service; nothing here updates the cached actions until a UserActionsResult
     * is received.
     */
    public void fetchActions(Context controller) {

        // start intent to fetch actions
        UserActionIntentService.startGetUserActions(controller);
    }

    /**
     * Latitude and longitude are sent as decimal strings, and the position stays null until
     * setLocation has supplied a location. The speed dial time, if given, is converted to its
     * string form, else null. Example: latitude 48.5 becomes "48.5".
     */
    public void sendAction(Context ctx, UserActionVO uaVO, UserActionTimeVO speedDialTime) {
        // start intent to send action

        Position p = null;
        if (lastLocation != null) {

            p = new Position();
            p.setLat("" + lastLocation.getLatitude());
            p.setLon("" + lastLocation.getLongitude());
        }

        String timeVal = null;

        if(speedDialTime != null) {
            timeVal = speedDialTime.getTimeValue() + "";
        }
        UserActionIntentService.startUserAction(ctx, uaVO.getType(), uaVO.getId(), p, timeVal);
    }

    /**
     * Removes only the first matching entry when a listener was added twice.
     */
    public void removeListener(ActionListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * Same as filterByType applied to the cached list; the order is kept, and the result is a new
     * list even when empty.
     */
    public ArrayList<UserActionVO> getActionsOfType(ActionType type) {

        ArrayList<UserActionVO> sortedList = new ArrayList<>();

        if (actions == null || actions.size() == 0)
            return sortedList;

        for (int i = 0; i < actions.size(); i++) {
            UserActionVO current = actions.get(i);

            ActionType t = typeOf(current);

            if (t == type)
                sortedList.add(current);
        }

        return sortedList;
    }

    /**
     * Mirrors the fetch handler for save results: onSaved when the code is OK and onSaveFailed
     * otherwise, without touching the cached actions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(UserActionsResultContainer res) {
        try {
            if (res.getCode() == AppRestBaseResult.RESULT_OK) {

                if (listeners != null) {
                    int count = listeners.size();

                    ActionListener l;

                    for (int i = 0; i < count; i++) {
                        l = listeners.get(i);

                        if (l == null) {
                            continue;
                        }

                        try {
                            l.onSaved(res);
                        } catch (Exception e) {
                            // errors are ignored
                        }
                    }


                }
            } else {

                if (listeners != null) {
                    int count = listeners.size();

                    ActionListener l;

                    for (int i = 0; i < count; i++) {
                        l = listeners.get(i);

                        if (l == null) {
                            continue;
                        }

                        try {
                            l.onSaveFailed(res);
                        } catch (Exception e) {
                            // errors are ignored
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // errors are ignored
        }
    }


    /**
     * Keeps the given list's order and never alters it; a null or empty list gives an empty
     * result.
     */
    public ArrayList<UserActionVO> filterByType(UserActionManager.ActionType t, List<UserActionVO> actions) {
        ArrayList<UserActionVO> filtered = new ArrayList<>();

        if (actions == null || actions.size() == 0)
            return filtered;

        UserActionVO current;

        for (int i = 0; i < actions.size(); i++) {
            current = actions.get(i);

            ActionType type = typeOf(current);

            if (type == t) {
                filtered.add(current);
            }
        }

        return filtered;
    }

    /**
     * Matches the type string ignoring case, so "CALL" or "call" both give CallRequest; a null or
     * unmatched type gives Unknown.
     */
    public ActionType typeOf(UserActionVO current) {
        ActionType type;

        if (current.getType() == null) {
            type = ActionType.Unknown;

        } else if(current.getType().equalsIgnoreCase("monitoring")){
            type = ActionType.Monitoring;

        } else if(current.getType().equalsIgnoreCase("call")){
            type = ActionType.CallRequest;

        } else if(current.getType().equalsIgnoreCase("emergency")){
            type = ActionType.Emergency;

        } else {

            type = ActionType.Unknown;
        }

        return type;
    }

    /**
     * Creates the list on first use and checks for neither duplicates nor null.
     */
    public void addListener(ActionListener l) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(l);
    }

    /**
     * Callbacks run on the main thread, and any exception they throw is swallowed by the calling
     * handler.
     */
    public interface ActionListener {
        public void onActionsLoaded(List<UserActionVO> actions);
        public void onFetchFailed(UserActionsResult result);
        public void onSaved (UserActionsResultContainer result);
        public void onSaveFailed (UserActionsResultContainer result);
    }

    public enum ActionType {
        Monitoring,
        CallRequest,
        Emergency,
        Unknown
    }
}
