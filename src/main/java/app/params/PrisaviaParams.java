package app.params;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.channel.AppChannel;

import core.AppContext;

import com.google.gson.annotations.SerializedName;

public class PrisaviaParams {

    @SerializedName("packageName")
    public final String packageName;//包名
    @SerializedName("channelName")
    public final String channelName;//渠道号
    @SerializedName("appId")
    public final int appId;//应用id
    @SerializedName("tgPlatform")
    public final int tgPlatform;//平台

    @SerializedName("appVersionName")
    public          String appVersionName = "";//应用版本号
    @SerializedName("appVersionCode")
    public          String appVersionCode = "";//应用versionCode
    @SerializedName("osVersion")
    public final String osVersion;//系统版本号
    @SerializedName("brand")
    public final String brand;//品牌
    @SerializedName("model")
    public final String model;//型号
    @SerializedName("androidId")
    public final String androidId;//AndroidId
    @SerializedName("aaid")
    public final String aaid;//aaid
    @SerializedName("imei")
    public final String imei;//imei
    @SerializedName("simImei0")
    public final String simImei0;//imei
    @SerializedName("simImei1")
    public final String simImei1;//imei
    @SerializedName("oaid")
    public final String oaid;//oaId
    @SerializedName("nIp")
    public final String nIp;//ip
    @SerializedName("mac")
    public final String mac;//macAddress
    @SerializedName("wifiName")
    public final String wifiName;//wifiName
    @SerializedName("region")
    public final String region;//地区
    @SerializedName("sm")
    public final String sm;

    public PrisaviaParams() {

        final Context context = AppContext.getContext();
        //包名
        this.packageName = context.getPackageName();
        try {
            this.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String appVersionCode = appVersionName.replaceAll("\\.", "");
            if (appVersionCode.length() < 3) {
                appVersionCode += "0";
            }
            this.appVersionCode = appVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.channelName = AppChannel.getChannelName();
        this.appId = AppChannel.getAppId();
        this.tgPlatform = AppChannel.getTgPlatform();

        this.osVersion = Build.VERSION.RELEASE;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;

        this.androidId = AppChannel.getAndroidId();
        this.aaid = AppChannel.getAaid();

        this.imei = AppChannel.getImei();
        this.simImei0 = AppChannel.getSimImei(0);
        this.simImei1 = AppChannel.getSimImei(1);

        this.oaid = AppChannel.getOaid();
        this.nIp = AppChannel.getNIp();
        this.mac = AppChannel.getMac();

        this.wifiName = AppChannel.getWifiName();
        this.region = AppChannel.getRegion();
        this.sm = AppChannel.getSm();

    }

    @Override
    @NonNull
    public String toString() {
        return "PrisaviaParams{" +
                "packageName='" + packageName + '\'' +
                ", channelName='" + channelName + '\'' +
                ", appId=" + appId +
                ", tgPlatform=" + tgPlatform +
                ", appVersionName='" + appVersionName + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", androidId='" + androidId + '\'' +
                ", aaid='" + aaid + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", region='" + region + '\'' +
                '}';
    }

}
