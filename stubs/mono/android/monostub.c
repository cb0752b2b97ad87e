/*
 * C half of the .NET runtime stand-in (see Runtime.java): one trampoline per argument shape of
 * the peers' n_ methods, each boxing its arguments and calling Runtime.dispatch(peer, args).
 */
#include <jni.h>
#include <string.h>

static jclass runtimeClass, objectClass, integerClass, doubleClass, longClass;
static jmethodID dispatchMethod, integerOf, doubleOf, longOf;

static jobjectArray args(JNIEnv *env, int n) {
    return (*env)->NewObjectArray(env, n, objectClass, NULL);
}

static void put(JNIEnv *env, jobjectArray a, int i, jobject v) {
    (*env)->SetObjectArrayElement(env, a, i, v);
}

static jobject boxI(JNIEnv *env, jint v) {
    return (*env)->CallStaticObjectMethod(env, integerClass, integerOf, v);
}

static jobject boxD(JNIEnv *env, jdouble v) {
    return (*env)->CallStaticObjectMethod(env, doubleClass, doubleOf, v);
}

static jobject boxJ(JNIEnv *env, jlong v) {
    return (*env)->CallStaticObjectMethod(env, longClass, longOf, v);
}

static void go(JNIEnv *env, jobject self, jobjectArray a) {
    (*env)->CallStaticVoidMethod(env, runtimeClass, dispatchMethod, self, a);
}

static void t_L(JNIEnv *env, jobject self, jobject p0) {
    jobjectArray a = args(env, 1);
    put(env, a, 0, p0);
    go(env, self, a);
}

static void t_LL(JNIEnv *env, jobject self, jobject p0, jobject p1) {
    jobjectArray a = args(env, 2);
    put(env, a, 0, p0);
    put(env, a, 1, p1);
    go(env, self, a);
}

static void t_LLL(JNIEnv *env, jobject self, jobject p0, jobject p1, jobject p2) {
    jobjectArray a = args(env, 3);
    put(env, a, 0, p0);
    put(env, a, 1, p1);
    put(env, a, 2, p2);
    go(env, self, a);
}

static void t_LLLJ(JNIEnv *env, jobject self, jobject p0, jobject p1, jobject p2, jlong p3) {
    jobjectArray a = args(env, 4);
    put(env, a, 0, p0);
    put(env, a, 1, p1);
    put(env, a, 2, p2);
    put(env, a, 3, boxJ(env, p3));
    go(env, self, a);
}

static void t_LI(JNIEnv *env, jobject self, jobject p0, jint p1) {
    jobjectArray a = args(env, 2);
    put(env, a, 0, p0);
    put(env, a, 1, boxI(env, p1));
    go(env, self, a);
}

static void t_II(JNIEnv *env, jobject self, jint p0, jint p1) {
    jobjectArray a = args(env, 2);
    put(env, a, 0, boxI(env, p0));
    put(env, a, 1, boxI(env, p1));
    go(env, self, a);
}

static void t_LIL(JNIEnv *env, jobject self, jobject p0, jint p1, jobject p2) {
    jobjectArray a = args(env, 3);
    put(env, a, 0, p0);
    put(env, a, 1, boxI(env, p1));
    put(env, a, 2, p2);
    go(env, self, a);
}

static void t_LDL(JNIEnv *env, jobject self, jobject p0, jdouble p1, jobject p2) {
    jobjectArray a = args(env, 3);
    put(env, a, 0, p0);
    put(env, a, 1, boxD(env, p1));
    put(env, a, 2, p2);
    go(env, self, a);
}

static const struct { const char *shape; void *fn; } trampolines[] = {
    {"(L)V", t_L}, {"(LL)V", t_LL}, {"(LLL)V", t_LLL}, {"(LLLJ)V", t_LLLJ},
    {"(LI)V", t_LI}, {"(II)V", t_II}, {"(LIL)V", t_LIL}, {"(LDL)V", t_LDL},
};

static jclass global(JNIEnv *env, const char *name) {
    return (*env)->NewGlobalRef(env, (*env)->FindClass(env, name));
}

JNIEXPORT jboolean JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass peer,
    jstring name, jstring signature, jstring shape) {
    if (runtimeClass == NULL) {
        runtimeClass = (*env)->NewGlobalRef(env, runtime);
        dispatchMethod = (*env)->GetStaticMethodID(env, runtime, "dispatch", "(Ljava/lang/Object;[Ljava/lang/Object;)V");
        objectClass = global(env, "java/lang/Object");
        integerClass = global(env, "java/lang/Integer");
        doubleClass = global(env, "java/lang/Double");
        longClass = global(env, "java/lang/Long");
        integerOf = (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;");
        doubleOf = (*env)->GetStaticMethodID(env, doubleClass, "valueOf", "(D)Ljava/lang/Double;");
        longOf = (*env)->GetStaticMethodID(env, longClass, "valueOf", "(J)Ljava/lang/Long;");
    }
    const char *s = (*env)->GetStringUTFChars(env, shape, NULL);
    void *fn = NULL;
    for (size_t i = 0; i < sizeof(trampolines) / sizeof(trampolines[0]); i++) {
        if (strcmp(trampolines[i].shape, s) == 0) {
            fn = trampolines[i].fn;
        }
    }
    (*env)->ReleaseStringUTFChars(env, shape, s);
    if (fn == NULL) {
        return JNI_FALSE;
    }
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *sig = (*env)->GetStringUTFChars(env, signature, NULL);
    JNINativeMethod method = {(char *) n, (char *) sig, fn};
    jint rc = (*env)->RegisterNatives(env, peer, &method, 1);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, signature, sig);
    return rc == 0 ? JNI_TRUE : JNI_FALSE;
}
