package com.mobile.ftfx_xatrjych.data.events

/** EventBus events. */
class ClickShareEvent

class ClickVipEvent

class CollectVideoEvent

class UnCollectVideoEvent

class PaySuccessEvent

/** Posted after a login; the user centre reloads. */
class UserLoginEvent
