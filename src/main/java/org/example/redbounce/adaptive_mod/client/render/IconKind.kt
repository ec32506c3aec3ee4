/*
 * Lists the icon shapes IconRenderer can draw. Each constant maps to one branch of
 * IconRenderer.draw, so a new constant needs its own branch there.
 */
package org.example.redbounce.adaptive_mod.client.render

enum class IconKind {
    WINDOW,
    INFO,
    BUILD,
    COMBAT,
    SUPPLIES,
    MAP,
    STYLE,
    PROFILES,
    SEARCH,
    PLUS,
    REFRESH,
    IMPORT,
    EXPORT,
    CLOSE,
    CHEVRON_DOWN,
    CHEVRON_RIGHT,
    HEART,
    CUBE,
    CHART,
    SWORD,
    BOX,
    SPARK,
    KEYBOARD,
    DOTS,
    DRAG,
    CLOCK,
    COMPASS,
    TARGET,
    HAND,
    HELMET,
    GRID,
    EYE,
    PALETTE
}
