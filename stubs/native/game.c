/*
 * Stand-in for the game's native library libgame.so (cocos2d-x C++ side): each nativeInit only logs
 * through android.util.Log (tag "game") that the engine was started or resumed.
 */
#include <jni.h>

static void log_info(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_quadelor_QuadeLor_nativeInit(JNIEnv *env, jclass clazz) {
    log_info(env, "QuadeLor.nativeInit: engine started");
}

JNIEXPORT void JNICALL Java_com_quadelor_MediaPlayerActivity_nativeInit(JNIEnv *env, jclass clazz) {
    log_info(env, "MediaPlayerActivity.nativeInit: game resumed after the movie");
}
