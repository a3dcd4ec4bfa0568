/*
 * Stand-in for the game's native library cocos2dcpp (the game's C++/Lua is not part of this
 * project). The natives that org.cocos2dx.lib.Cocos2dxHelper declares write each message they get
 * to the Android log, tagged with the native's name, so that a run can read what reached the game.
 */
#include <jni.h>

static void log_to_android(JNIEnv *env, const char *tag, jstring msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, tag), msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_nativeCallCFunc(JNIEnv *env, jclass cls, jstring msg) {
    log_to_android(env, "nativeCallCFunc", msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_nativeOnLogin(JNIEnv *env, jclass cls, jstring data) {
    log_to_android(env, "nativeOnLogin", data);
}
