/*
 * Holds one event's type and four string-to-Variant maps: root, properties, options and traits.
 * The getters return these maps themselves, so callers fill them in place. getTypeDescription maps
 * each event type to its lowercase name, and the two setters write fixed keys into root.
 */
package com.here.sdk.analytics.internal;

import java.util.HashMap;

/**
 * Implementation of EventData.
 */
public class EventDataImpl extends EventData {

    private final EventType eventType;

    /**
     * Each map is returned directly, not copied, so changes made by callers are visible here.
     */
    private final HashMap<String, Variant> root = new HashMap<String, Variant>();
    private final HashMap<String, Variant> properties = new HashMap<String, Variant>();
    private final HashMap<String, Variant> options = new HashMap<String, Variant>();
    private final HashMap<String, Variant> traits = new HashMap<String, Variant>();

    public EventDataImpl(final EventType eventType) {
        // Checked early because getTypeDescription switches on this value.
        if (eventType == null) {
            throw new IllegalArgumentException("eventType must not be null");
        }

        this.eventType = eventType;
    }

    @Override
    public HashMap<String, Variant> getOptions() {
        return options;
    }

    @Override
    public HashMap<String, Variant> getProperties() {
        return properties;
    }

    @Override
    public HashMap<String, Variant> getRoot() {
        return root;
    }

    @Override
    public HashMap<String, Variant> getTraits() {
        return traits;
    }

    @Override
    public EventType getType() {
        return eventType;
    }

    @Override
    public String getTypeDescription() {
        switch (eventType) {
            case SDK:
                return "sdk";
            case IDENTIFY:
                return "identify";
            case TRACK:
                return "track";
            case PAGE:
                return "page";
            case SCREEN:
                return "screen";
            default:
                // Reached only by an EventType constant not listed above.
                throw new IllegalStateException("unknown eventType");
        }
    }

    public void setRootFieldEvent(final String eventName) {
        // Replaces any existing "event" entry in root.
        this.root.put("event", new VariantImpl(eventName));
    }

    public void setRootFieldName(final String name) {
        // Replaces any existing "name" entry in root.
        this.root.put("name", new VariantImpl(name));
    }
}
