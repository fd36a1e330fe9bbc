package om.udrive.app

import android.appwidget.AppWidgetProvider

// Widget BimaLock: UDriveWidgetPinModule lo chiede al launcher; il layout iniziale basta.
class BimaLock : AppWidgetProvider()
