package com.galdarix.uhome.base.api;

/** Brings the type ids that devices announce into one form: trimmed, lower-case hex. */
public class TypeIdResolver {

    private static class InstanceHolder {
        private static final TypeIdResolver instance = new TypeIdResolver();
    }

    public static TypeIdResolver getInstance() {
        return InstanceHolder.instance;
    }

    private TypeIdResolver() {
    }

    public String resolve(String typeId) {
        return typeId == null ? null : typeId.trim().toLowerCase(java.util.Locale.US);
    }
}
