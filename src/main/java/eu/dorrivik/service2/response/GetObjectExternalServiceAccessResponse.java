/*
 * Response that gives access details for an external service: result code and text, session id,
 * user id, access token and a nested Server with an IP and four port numbers. Gson fills it
 * through the SerializedName keys, and both the outer class and Server are Parcelable. The outer
 * writeToParcel writes the five strings and then passes the Server to writeParcelable, which calls
 * Server.writeToParcel; reading reverses this through each class's CREATOR. It does not extend
 * AppRestResult, so it has no getIsOK check and no captcha or result message.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetObjectExternalServiceAccessResponse implements Parcelable{
    @SerializedName("ResultCode")
    public String mResultCode;
    @SerializedName("ResultText")
    public String mResultText;
    @SerializedName("SessionId")
    public String mSessionId;
    @SerializedName("UserId")
    public String mUserId;
    @SerializedName("AccessToken")
    public String mAccessToken;
    @SerializedName("Server")
    public Server mServer=new Server();

    public GetObjectExternalServiceAccessResponse() {
    }

    /**
     * Read order matches writeToParcel: result code, result text, session, user, access token,
     * then server. A
     * null server written to the parcel comes back null and replaces the default.
     */
    public GetObjectExternalServiceAccessResponse(Parcel in) {
        mResultCode = in.readString();
        mResultText = in.readString();
        mSessionId = in.readString();
        mUserId = in.readString();
        mAccessToken = in.readString();
        // readParcelable finds Server's CREATOR from the class name that writeParcelable stored
        // before the fields.
        mServer=in.readParcelable(Server.class.getClassLoader());
    }

    public static final Creator<GetObjectExternalServiceAccessResponse> CREATOR = new Creator<GetObjectExternalServiceAccessResponse>() {
        @Override
        public GetObjectExternalServiceAccessResponse createFromParcel(Parcel in) {
            return new GetObjectExternalServiceAccessResponse(in);
        }

        @Override
        public GetObjectExternalServiceAccessResponse[] newArray(int size) {
            return new GetObjectExternalServiceAccessResponse[size];
        }
    };

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getResultText() {
        return mResultText;
    }

    public Server getServer() {
        return mServer;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setResultCode(String resultCode) {
        mResultCode = resultCode;
    }

    public void setResultText(String resultText) {
        mResultText = resultText;
    }

    public void setServer(Server server) {
        mServer = server;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResultCode);
        dest.writeString(mResultText);
        dest.writeString(mSessionId);
        dest.writeString(mUserId);
        dest.writeString(mAccessToken);
        // Stores the Server's class name and then its fields; a null server stores only a null
        // marker.
        dest.writeParcelable(mServer,flags);
    }


    /**
     * Connection details of a server: an IP string and HTTP, HTTPS, motion and RTSP ports, each an
     * int that stays 0 when never set.
     */
    public static class Server implements Parcelable{
        @SerializedName("HttpsPort")
        public int mHttpsPort;
        @SerializedName("ServerIp")
        public String mServerIp;
        @SerializedName("HttpPort")
        public int mHttpPort;
        @SerializedName("MotionPort")
        public int mMotionPort;
        @SerializedName("RtspPort")
        public int mRtspPort;

        public Server() {
        }

        /**
         * Parcel order is IP, HTTP, HTTPS, motion, RTSP, which differs from the field declaration
         * order; this constructor and writeToParcel must keep the same order because Parcel
         * matches values only by position. Swapping two int reads would still run but silently
         * exchange ports: HTTP 80 and HTTPS 443 would come back as 443 and 80.
         */
        public Server(Parcel in) {
            mServerIp = in.readString();
            mHttpPort = in.readInt();
            mHttpsPort = in.readInt();
            mMotionPort = in.readInt();
            mRtspPort = in.readInt();
        }

        public static final Creator<Server> CREATOR = new Creator<Server>() {
            @Override
            public Server createFromParcel(Parcel in) {
                return new Server(in);
            }

            @Override
            public Server[] newArray(int size) {
                return new Server[size];
            }
        };

        public int getHttpPort() {
            return mHttpPort;
        }

        public int getHttpsPort() {
            return mHttpsPort;
        }

        public int getMotionPort() {
            return mMotionPort;
        }

        public int getRtspPort() {
            return mRtspPort;
        }

        public String getServerIp() {
            return mServerIp;
        }

        public void setHttpPort(int httpPort) {
            mHttpPort = httpPort;
        }

        public void setHttpsPort(int httpsPort) {
            mHttpsPort = httpsPort;
        }

        public void setMotionPort(int motionPort) {
            mMotionPort = motionPort;
        }

        public void setRtspPort(int rtspPort) {
            mRtspPort = rtspPort;
        }

        public void setServerIp(String serverIp) {
            mServerIp = serverIp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match Server(Parcel); ports are plain ints with no range check, so
            // any int, including 0 or a negative value, passes through unchanged.
            dest.writeString(mServerIp);
            dest.writeInt(mHttpPort);
            dest.writeInt(mHttpsPort);
            dest.writeInt(mMotionPort);
            dest.writeInt(mRtspPort);
        }
    }
}
