/*
 * Stand-in for the vMOS scoring library (libvMOS_V301) that com.huawei.mlab.vMOS loads; the real
 * library is not to be had here. It exports the two native methods vMOS declares and computes a
 * plain score from each VideoFullInfo: quality from bit rate, stalling from the stalling ratio,
 * loading from the initial buffer time, each from 1 to 5, and their mean as the overall vMOS.
 * Result per video: overall, quality, stalling, loading.
 */
#include <jni.h>
#include <stdio.h>

static double clamp(double v) { return v < 1.0 ? 1.0 : (v > 5.0 ? 5.0 : v); }

JNIEXPORT void JNICALL Java_com_huawei_mlab_vMOS_print_1versions_1infomation(JNIEnv *env, jobject self) {
    printf("vMOS stand-in 3.0.1\n");
}

JNIEXPORT jdoubleArray JNICALL Java_com_huawei_mlab_vMOS_mCalcVMOSValue_1Full(JNIEnv *env, jobject self,
        jobjectArray infos, jint count) {
    jclass cls = (*env)->FindClass(env, "com/huawei/mlab/VideoFullInfo");
    jfieldID buffer = (*env)->GetFieldID(env, cls, "initialBufferTime", "D");
    jfieldID stalling = (*env)->GetFieldID(env, cls, "stallingRatio", "D");
    jfieldID bitrate = (*env)->GetFieldID(env, cls, "videoBitrate", "D");
    jdoubleArray result = (*env)->NewDoubleArray(env, 4 * count);
    for (jint i = 0; i < count; i++) {
        jobject info = (*env)->GetObjectArrayElement(env, infos, i);
        double quality = clamp(1.0 + 4.0 * (*env)->GetDoubleField(env, info, bitrate) / 4000.0);
        double stall = clamp(5.0 - 40.0 * (*env)->GetDoubleField(env, info, stalling));
        double loading = clamp(5.0 - (*env)->GetDoubleField(env, info, buffer));
        double scores[4] = {(quality + stall + loading) / 3.0, quality, stall, loading};
        (*env)->SetDoubleArrayRegion(env, result, 4 * i, 4, scores);
    }
    return result;
}
