package com.renrerix.multicallloggeneration

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(arrayOf(Manifest.permission.WRITE_CALL_LOG), 0)
        setContent {
            MaterialTheme {
                CallLogGeneratorApp()
            }
        }
    }
}
