package drivesdk

import android.content.Context
import java.io.File

/** Where the drive SDK keeps its files, and the context it checks the network with. */
class DriveSdkConfig(val context: Context, val rootDir: File)
