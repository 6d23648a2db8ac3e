/*
 * Stand-in for the native game (libgame.so). It implements the game's done* callbacks that
 * swipebrickking declares as native, and logs each call through android.util.Log with tag "game",
 * the method's name and its arguments (for byte messages the first two bytes), so a run or a test
 * sees what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

static void tell_text(JNIEnv *env, const char *name, jstring text) {
    char line[1024];
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    snprintf(line, sizeof line, "%s %s", name, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, text, chars);
    tell(env, line);
}

static void tell_int(JNIEnv *env, const char *name, jint value) {
    char line[128];
    snprintf(line, sizeof line, "%s %d", name, (int) value);
    tell(env, line);
}

#define TEXT(name) JNIEXPORT void JNICALL Java_com_evvolia_swipebrick2_swipebrickking_##name \
    (JNIEnv *env, jclass cls, jstring text) { tell_text(env, #name, text); }
#define INT(name) JNIEXPORT void JNICALL Java_com_evvolia_swipebrick2_swipebrickking_##name \
    (JNIEnv *env, jclass cls, jint value) { tell_int(env, #name, value); }

TEXT(doneGooPlayEnemyName)
TEXT(doneGooPlayNation)
TEXT(doneGooPlayEnemyNation)
TEXT(doneEnemyBlockPos)
TEXT(doneInappList)
TEXT(doneAchievementList)
INT(doneCountryCode)
INT(doneLangageCode)
INT(doneVerCode)

JNIEXPORT void JNICALL Java_com_evvolia_swipebrick2_swipebrickking_doneGooPlayMessage
    (JNIEnv *env, jclass cls, jbyteArray msg) {
    jbyte head[2] = {0, 0};
    char line[128];
    (*env)->GetByteArrayRegion(env, msg, 0, 2, head);
    snprintf(line, sizeof line, "doneGooPlayMessage %d %d", head[0], head[1]);
    tell(env, line);
}

JNIEXPORT void JNICALL Java_com_evvolia_swipebrick2_swipebrickking_doneIntMessage
    (JNIEnv *env, jclass cls, jbyte kind, jint msg1, jint msg2, jint msg3) {
    char line[128];
    snprintf(line, sizeof line, "doneIntMessage %d %d %d %d", kind, (int) msg1, (int) msg2, (int) msg3);
    tell(env, line);
}
